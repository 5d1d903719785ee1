/*
 * Adds the frame times from the first update onward and switches its children on when the count
 * reaches start, then off once it passes finish. With repeat the count restarts, and otherwise it
 * deactivates itself.
 */
package gcore.component;

import gcore.annotation.AfterAdd;

/**
 * Defines a component to activate and deactivate all its child components at 
 * defined moments and duration
 */
public class TemporalTrigger extends AbstractComponent {

	private boolean repeat = false;
	private boolean running = false;

	private float current = 0f;
	private float start = 0f;
	private float finish = 0f;

	@AfterAdd
	public void init() {
		setChildrenStatus(false);
	}

	private void setChildrenStatus(boolean status) {
		for (AbstractComponent component : getComponents())
			component.setActive(status);
	}

	@Override
	protected void simpleUpdate(float tpf) {
		current += tpf;
		if (!running && current >= start) {
			running = true;
			setChildrenStatus(true);
		}
		else if (running && current > finish) {
			setChildrenStatus(false);
			if (repeat) {
				current = 0;
				running = false;
			}
			else
				setActive(false);
		}
	}

	@Override
	public void setActive(boolean active) {
		// Only switching off reaches the children, because switching on leaves their timing to
		// simpleUpdate.
		this.active = active;
		if (!active)
			setChildrenStatus(false);
	}

}
