/*
 * Steers the state's camera to follow the injected visual's model, and flips between first-person
 * and third-person views whenever the Tab-bound "camera" command fires. The target is taken in the
 * AfterAdd init, and the camera is fetched on the first update.
 */
package gcore.component;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Spatial;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;

public class PlayerCameraComponent extends AbstractComponent {

	private Spatial target;

	@Inject
	private VisualComponent visuals;
	private Camera camera;

	private Vector3f camPosition = new Vector3f();
	private Vector3f offset = new Vector3f(10, 10, 10);
	private boolean first = false;

	@AfterAdd
	public void init() {
		KeyBindingManager.getKeyBindingManager().set("camera", KeyInput.KEY_TAB);
		target = visuals.getModel();
	}

	@Override
	public void simpleUpdate(float tpf) {
		if (camera == null)
			camera = getOwner().getState().getCamera();

		// Passing false means a held key does not repeat, so one press of Tab flips the view once.
		if (KeyBindingManager.getKeyBindingManager().isValidCommand("camera", false)) {
			first = !first;
		}

		if (first)
			updateFirstPerson();
		else
			updateThirdPerson();
	}

	private void updateFirstPerson() {
		Vector3f targetPos = target.getWorldTranslation();
		camPosition.set(targetPos);
		camPosition.addLocal(0, 1, 0);
		camera.setLocation(camPosition);
		// The camera looks at a point 5 units from the target, opposite the model's local z axis.
		camera.lookAt(targetPos.add(target.getWorldRotation().getRotationColumn(2)
				.normalize().multLocal(5).negateLocal()), Vector3f.UNIT_Y);
	}

	private void updateThirdPerson() {
		camPosition.set(target.getWorldTranslation());
		camPosition.addLocal(0, offset.y, 0);
		// With the default offset (10,10,10), the camera sits 10 above the target and 10 along its
		// z axis, and aims 5 above it.
		camPosition.addLocal(target.getWorldRotation().getRotationColumn(2)
					.normalize().multLocal(offset.z));
		camera.setLocation(camPosition);
		camera.lookAt(
				target.getWorldTranslation().add(0, offset.y / 2, 0),
				Vector3f.UNIT_Y);
	}

}
