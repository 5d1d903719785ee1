/*
 * Drives a player-controlled physics character: keys set surface motion, the mouse turns it about
 * the vertical axis, the space key jumps when grounded, and the camera follows behind. Setup runs
 * lazily from the first update, because init is triggered when myPhysics is still null;
 * initAttributes must come first since the callbacks use myPhysics. Floor contact is tracked by
 * two cooperating hooks: a physics callback clears onFloor before each step and a collision action
 * sets it again on terrain contact. Walking and idle animation ranges switch only when the state
 * changes.
 */
package component;

import com.jme.input.InputHandler;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.Mouse;
import com.jme.input.RelativeMouse;
import com.jme.input.action.InputAction;
import com.jme.input.action.InputActionEvent;
import com.jme.input.util.SyntheticButton;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jmex.physics.DynamicPhysicsNode;
import com.jmex.physics.PhysicsNode;
import com.jmex.physics.PhysicsSpace;
import com.jmex.physics.PhysicsUpdateCallback;
import com.jmex.physics.contact.ContactInfo;

import gcore.annotation.Inject;
import gcore.component.AbstractComponent;
import gcore.component.AnimationController;
import gcore.component.DynamicPhysicsComponent;
import gcore.component.TerrainPhysicsComponent;
import gcore.component.VisualComponent;

public class ControllerComponent extends AbstractComponent {
	
	/**
	 * Radians turned per unit of horizontal mouse movement.
	 */
	private float sensivity = 0.001f;
	/**
	 * Sets the length of each direction vector and, divided by 10, the idle animation speed.
	 */
	private float speed = 1;
	private float angle = 0;
	private boolean onFloor = false;
	private DynamicPhysicsNode myPhysics;
	
	
	@Inject
	private AnimationController animator;
	
	@Inject
	private DynamicPhysicsComponent physicsComponent;
	
	private PhysicsNode terrainNode;
	private InputHandler input;
	private Node model;
	private Mouse mouse;
	
	private String terrain;
	
	public void init() {
		initAttributes();
		initKeys();
		initCallBacks();
		initModel();
	}
	
	private void initKeys() {
		KeyBindingManager.getKeyBindingManager().set("left", KeyInput.KEY_A);
		KeyBindingManager.getKeyBindingManager().set("right", KeyInput.KEY_D);
		KeyBindingManager.getKeyBindingManager().set("ahead", KeyInput.KEY_W);
		KeyBindingManager.getKeyBindingManager().set("back", KeyInput.KEY_S);
		KeyBindingManager.getKeyBindingManager().set("jump", KeyInput.KEY_SPACE);
	}
	
	private void initModel() {
		model = getOwner().getComponent(VisualComponent.class).getModel();
		
		// Forcing walking to true makes idle() switch animation on this first call, since idle
		// only acts when leaving the walking state.
		walking = true;
		idle();
	}
	
	private void initCallBacks() {
		getOwner().getState().setInput(new InputHandler());
		this.input = getOwner().getState().getInput();
		SyntheticButton playerCollisionEventHandler = myPhysics.getCollisionEventHandler();
		input.addAction(new InputAction() {
			public void performAction(InputActionEvent evt) {
				ContactInfo contactInfo = (ContactInfo)evt.getTriggerData();
				if(contactInfo.getNode1() == terrainNode || contactInfo.getNode2() == terrainNode) {
					// Contact with the named terrain node on either side of the pair marks the
					// character as grounded.
					onFloor = true;
				}					
			}
		},playerCollisionEventHandler, true);
		
		getOwner().getState().getPhysicsSpace().addToUpdateCallbacks(new PhysicsUpdateCallback() {
			public void beforeStep(PhysicsSpace space, float time) {
				// Cleared before each physics step, so onFloor is true only if a terrain contact
				// was reported since the last step.
				onFloor = false;
			}
			public void afterStep(PhysicsSpace space, float time) {}
		});
		
		mouse = new RelativeMouse("mouse");
		mouse.registerWithInputHandler(input);
	}
	
	private void initAttributes() {
		myPhysics = physicsComponent.getNode();
		// Without a terrain name terrainNode stays null, and the collision action above never sets
		// onFloor.
		if(terrain != null)
			terrainNode = getOwner().getState().getObject(terrain).getComponent(TerrainPhysicsComponent.class).getStaticNode();
		// Direction vectors are scaled by speed once here; with speed 2, AHEAD becomes (0, 0, -2).
		AHEAD.z = -speed;
		BACK.z = speed;
		LEFT.x = -speed;
		RIGHT.x = speed;
	}

	@Override
	public void simpleUpdate(float tpf) {
		if(myPhysics == null)
			init();
		
		checkKeys(tpf);
		checkRotation();
	}

	private void checkRotation() {
		//TODO aproveitar o inputHandler de outras classes!
		angle -= mouse.getLocalTranslation().x * sensivity;
		myPhysics.getLocalRotation().fromAngleNormalAxis(angle, Vector3f.UNIT_Y);
	}
	
	private final Vector3f motion = new Vector3f();
	
	private final Vector3f AHEAD = new Vector3f();
	private final Vector3f LEFT = new Vector3f();
	private final Vector3f RIGHT = new Vector3f();
	private final Vector3f BACK = new Vector3f();
	private final Vector3f ZERO = new Vector3f();

	private boolean pressed;
	private void checkKeys(float tpf) {
		// Motion is rebuilt each frame from the pressed keys, so releasing all keys stops the
		// surface motion.
		motion.set(ZERO);
		pressed = false;
		
		if(KeyBindingManager.getKeyBindingManager().isValidCommand("left", true)) {
			// Strafing does not set pressed, so moving only sideways still plays the idle
			// animation.
			motion.addLocal(LEFT);
		}
		
		if(KeyBindingManager.getKeyBindingManager().isValidCommand("right", true)) {
			motion.addLocal(RIGHT);
		}
		
		if(KeyBindingManager.getKeyBindingManager().isValidCommand("ahead", true)) {
			motion.addLocal(AHEAD);
			pressed = true;
			walking();
		}
		
		if(KeyBindingManager.getKeyBindingManager().isValidCommand("back", true)) {
			motion.addLocal(BACK);
			pressed = true;
			walking();
		}
		
		if(!pressed) {
			idle();
		}
		
		myPhysics.getMaterial().setSurfaceMotion(motion);
			
		// Passing false disables key repeat, so each press of the space key gives one upward
		// impulse of 500.
		if(onFloor && KeyBindingManager.getKeyBindingManager().isValidCommand("jump", false)) {
			myPhysics.addForce(new Vector3f(0, 500, 0));
		}
		
		// Places the camera 4 units along the model's Z axis and 2.5 units up, behind the
		// character.
		getState().getCamera().
			setLocation(
					model.getWorldTranslation().add(
							model.getWorldRotation().getRotationColumn(2).normalize().multLocal(4))
							.addLocal(new Vector3f(0, 2.5f, 0)));
		
		// Aims the camera at a point 8 units in front of the model, along its negative Z axis.
		getState().getCamera().
			lookAt(model.getWorldTranslation().add(
					model.getWorldRotation().getRotationColumn(2).normalize().multLocal(8).negateLocal()),
					Vector3f.UNIT_Y);		
	}
	
	private boolean walking = false;
	private void walking() {
		if(!walking) {
			walking = true;
			// Frames 16 to 26 are the walk cycle; setting them only on entering walking avoids
			// restarting the animation every frame.
			animator.setTimes(16, 26);
		}
	}	
	
	private void idle() {
		if(walking) {
			// Frames 75 to 88 are the idle cycle.
			animator.setTimes(75, 88);
			animator.setSpeed(speed / 10);
			walking = false;
		}
	}
}
