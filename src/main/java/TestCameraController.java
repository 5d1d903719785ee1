/*
 * Shows a unit box at the origin and, on every frame, turns the camera to face the box's world
 * position with Y as up.
 */
import com.jme.app.SimpleGame;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Box;

public class TestCameraController extends SimpleGame {

	Spatial box = new Box("box", Vector3f.ZERO.clone(), 1, 1, 1);

	protected void simpleInitGame() {
		rootNode.attachChild(box);
	}

	@Override
	protected void simpleUpdate() {
		super.simpleUpdate();
		// Runs after the default update each frame.
		updateCamera();
	}


	private void updateCamera() {
		cam.lookAt(box.getWorldTranslation(), Vector3f.UNIT_Y);
	}


	public static void main(String[] args) {
		new TestCameraController().start();
	}
}
