package gcore.component;

/**
 * Defines an entity component that responds to simpleUpdate() method.
 * 
 */
public abstract class AbstractComponent extends ComponentComposite {
	/**
	 * This method is overridden by the concrete components to provide 
	 * function specific code.
	 * @param tpf the interval of time in seconds that passed since last frame
	 */
	protected abstract void simpleUpdate(float tpf);
	
	/**
	 * The update template method defines how individual components and the tree 
	 * of composed components are updated
	 * 
	 * @param tpf the interval of time in seconds that passed since last frame
	 */
	public void updateTemplate(float tpf) {
		// An inactive component skips its own update and its whole subtree, even children still
		// flagged active.
		if (active) {
			simpleUpdate(tpf);
			// Children update after their parent, depth first, in insertion order.
			for (AbstractComponent componentComposite : components) 
				componentComposite.updateTemplate(tpf);
		}
	}
}
