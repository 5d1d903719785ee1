package gcore.component;

import gcore.gamestate.GameState;
import gcore.object.GameObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Defines a composition root controlling list of included components
 */
public abstract class ComponentComposite {
	private ComponentComposite owner;
	protected boolean active = true;
	/**
	 * Insertion order decides both update order and which match the lookups return first.
	 */
	protected Collection<AbstractComponent> components = new ArrayList<AbstractComponent>();
	protected String name;
	protected GameState state;
	private GameObject ownerObject;

	public ComponentComposite getOwner() {
		return owner;
	}

	public void setOwner(ComponentComposite owner) {
		this.owner = owner;
	}

	public GameObject getOwnerObject() {
		return ownerObject;
	}

	public void setOwnerObject(GameObject ownerObject) {
		this.ownerObject = ownerObject;
	}

	/**
	 * Inform if the ComponentComposite is active. If it's not active it neither
	 * updates itself or its children.
	 * 
	 * @return if it's active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Sets new active status on its children and on itself.
	 * 
	 * @param active
	 */
	public void setActive(boolean active) {
		// Children are switched before this composite itself.
		for (ComponentComposite componentComposite : components)
			componentComposite.setActive(active);
		this.active = active;
	}

	/**
	 * Adds a new AbstractComponent to the composition. First sets itself as its
	 * owner.
	 * 
	 * @param component
	 */
	public void addComponent(AbstractComponent component) {
		// The owner must be set before use, since dependency injection searches the owner's
		// components.
		component.setOwner(this);
		components.add(component);
	}

	/**
	 * Search and returns a included component of type <T>
	 * 
	 * @param c any subclass of AbstractComponent contained in the composition
	 * @return the first instance found or null
	 */
	public <T> T getComponent(Class<T> c) {
		// Matches the exact class only. getComponent(PhysicsComponent.class) does not return a
		// DynamicPhysicsComponent.
		for (AbstractComponent t : components)
			if (t.getClass().equals(c))
				return (T) t;
		return null;
	}
	
	/**
	 * Search and returns an included component with a unique name
	 * 
	 * @param c the type of component
	 * @param name name of intended component
	 *  
	 * @return the instance found or null
	 */
	public <T> T getComponent(Class<T> c, String name) {
		// A component of class c that has no name is passed over.
		for (AbstractComponent t : components)
			if (t.getClass().equals(c) && name.equals(t.getName()))
				return (T) t;
		return null;
	}

	/**
	 * Search and return all the instances of type <T> included in this
	 * composition.
	 * 
	 * @param c the type of component
	 * @return the instances found
	 */
	public <T> Collection<T> getComponents(Class<T> c) {
		// Returns a new list; changing it leaves the composition untouched.
		Collection<T> components = new ArrayList<T>();
		for (AbstractComponent t : this.components)
			if (t.getClass().equals(c))
				components.add((T) t);
		return components;
	}

	/**
	 * Returns the live collection; changes to it change the composition.
	 */
	public Collection<AbstractComponent> getComponents() {
		return components;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GameState getState() {
		return state;
	}

	public void setState(GameState state) {
		this.state = state;
	}

}
