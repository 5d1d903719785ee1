package gcore.component;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;
import gcore.annotation.OnAdd;
import gcore.config.ComponentConfig;
import gcore.object.GameObject;
import gcore.reflection.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Class in charge of the logic behind the instantiation of target components and the
 * aggregation of its including ones
 */
public class ComponentBuilder {

	/**
	 * Instantiates a new component based on a GameObject template and adds it 
	 * to a ComponentComposite
	 * 
	 * @param object the owner object
	 * @param container the ComponentComposite that is going to hold the new instance
	 * @param config the configuration of the new component
	 */
	public static void buildComponent(GameObject object,
			ComponentComposite container, ComponentConfig config) {
		// Order matters. Attributes and sub-components come first. The component is added before
		// its dependencies are resolved, because the lookup goes through its owner. OnAdd runs
		// last, with fields and dependencies already set.
		AbstractComponent component = (AbstractComponent) ReflectionHelper
		.instantiate(config.getComponentType());
		component.setOwnerObject(object);
		component.setName(config.getName());
		component.setState(container.getState());
		injectAttributes(component, config);		
		container.addComponent(component);
		injectDependencies(component);
		initComponent(component);		
	}
	
	/**
	 * For each defined attribute of a component calls the ReflectionHelper to 
	 * inject the declared values
	 *   
	 * @param component the instantiated AbstractComponent
	 * @param cGenericConfig the component configuration entity
	 */
	static void injectAttributes(AbstractComponent component, ComponentConfig cGenericConfig) {
		for (Map.Entry<String, Object> entry : cGenericConfig.getProperties()
				.entrySet()) {
			ReflectionHelper.setAttribute(entry.getKey(), entry.getValue(), component);
		}
		
		// Sub-components are built recursively with the same owner object. Each one is complete,
		// including its OnAdd, before the parent joins its container.
		for (ComponentConfig subComponentConfig : cGenericConfig.getComponents()) {
			buildComponent(component.getOwnerObject(), component,	subComponentConfig);
		}
		// AfterAdd of the direct sub-components runs once all siblings exist. This is before the
		// parent gets its own dependencies or OnAdd.
		afterInitComponents(component);
	}
	
	/**
	 * Injects internal dependencie of a component
	 *  
	 * @param component the instantiated AbstractComponent
	 */
	static void injectDependencies(AbstractComponent component) {	
		Class<? extends Object> componentClass = component.getClass();		
		// Walks up the class hierarchy so @Inject fields declared in superclasses are filled too.
		while (componentClass != Object.class) {
			for (Field f : componentClass.getDeclaredFields()) {
				if (f.getAnnotation(Inject.class) != null) {
					// Dependencies are found only among the owner's direct components, by exact
					// class; the first match wins.
					Object c = component.getOwner().getComponent(f.getType());
					if (c == null) {
						System.out.println("Incomplete composition of object: '" + component.getOwnerObject().getName() + "'. ");
						System.out.println("Missing required '" + f.getType().getSimpleName() + "' needed by included '" + component.getClass().getSimpleName() + "'.");
						// A missing dependency ends the whole program, with exit status 1.
						System.exit(1);
					}
					f.setAccessible(true);
					try {
						f.set(component, c);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}			
			componentClass = componentClass.getSuperclass();
		}
		
	}

	/**
	 * Call annotated initialization methods for a component as soon as its 
	 * added to an entity
	 * 
	 * @param component the new AbstractComponent
	 */
	@Deprecated
	static void initComponent(AbstractComponent component) {
		ReflectionHelper.invokeAnnotatedMethods(OnAdd.class, component);
	}

	/**
	 * Call annotated initialization methods for the components of a composite 
	 * when they are ready to use: entity is composed itself and has its scene 
	 * graph ready
	 * 
	 * @param composite the composite whose components are initialized
	 */
	@Deprecated
	public static void afterInitComponents(ComponentComposite composite) {
		// Only direct children are handled; deeper levels get theirs when their own parent is
		// built.
		for (ComponentComposite componentComposite : composite.getComponents()) {
			ReflectionHelper.invokeAnnotatedMethods(AfterAdd.class, componentComposite);
		}
	}
		
	
}
