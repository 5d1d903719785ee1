package gcore.component;

import gcore.annotation.AfterAdd;

/**
 * Set the status of the ownerObject or an aternate object to the same status of 
 * a source object. 
 */
public class ConditionalComponent extends AbstractComponent {

	private ComponentComposite sourceObject;
	private ComponentComposite targetObject;

	private String source;
	private String target;

	@AfterAdd
	public void init() {
		// Without a target name, the owner object itself follows the source.
		if (target != null)
			targetObject = getOwnerObject().getState().getObject(target);
		else
			targetObject = getOwnerObject();
	}

	@Override
	public void simpleUpdate(float tpf) {
		// The source is resolved on the first update, so it may be created after this component.
		if (sourceObject == null)
			sourceObject = getOwnerObject().getState().getObject(source);

		targetObject.setActive(sourceObject.isActive());
		// The rule stays on when it switches its own object off, to follow the source back on.
		active = true;
	}

}
