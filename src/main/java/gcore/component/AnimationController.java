/*
 * Drives a model's joint animation: on the first update it takes the JointController of the
 * injected visual's first child and pushes the stored frame range, speed and model-update flag to
 * it.
 */
package gcore.component;

import com.jmex.model.animation.JointController;

import gcore.annotation.Inject;

public class AnimationController extends AbstractComponent {

	@Inject
	private VisualComponent visual;
	private JointController frame;
	private float speed = 1f;
	private int begin = 1;
	private int end = 1;
	private boolean modelUpdate = false;
	
	@Override
	protected void simpleUpdate(float tpf) {
		if (frame == null)
			init();
	}

	/**
	 * initialize internals references
	 */
	private void init() {
		frame = (JointController) visual.getModel().getChild(0).getController(0);
		applyValues();
	}

	/**
	 * Setup values
	 */
	private void applyValues() {
		// Setters called before the first update only store their values, and init applies them
		// once the controller is found.
		if (frame != null) {
			frame.setTimes(begin, end);
			frame.setSpeed(speed);
			frame.setModelUpdate(modelUpdate);
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		applyValues();
	}

	public void setTimes(int begin, int end) {
		this.begin = begin;
		this.end = end;
		applyValues();
	}

}
