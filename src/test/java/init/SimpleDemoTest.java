/*
 * Starts SimpleDemo, waits for its game state, then checks the scene holds two objects and a
 * player camera on the ship, and where the ship, box and settled camera end up.
 */
package init;

import static org.junit.Assert.assertEquals;

import com.jme.math.Vector3f;

import gcore.GameManager;
import gcore.Screen;
import gcore.component.PlayerCameraComponent;
import gcore.component.VisualComponent;
import gcore.gamestate.GameState;

import org.junit.Test;

public class SimpleDemoTest {

	@Test
	public void showsTwoModelsWithTheCameraBehindTheShip() throws Exception {
		Screen.start(SimpleDemo.class);
		// The current state is null until the demo has built one.
		Screen.await(() -> GameManager.getCurrent() != null);
		GameState state = GameManager.getCurrent();
		assertEquals(2, state.getObjects().size());
		assertEquals(1, state.getObject("ship").getComponents(PlayerCameraComponent.class).size());
		Vector3f ship = state.getObject("ship").getComponent(VisualComponent.class).getModel().getWorldTranslation();
		Vector3f box = state.getObject("box").getComponent(VisualComponent.class).getModel().getWorldTranslation();
		// third person: 10 above the ship and 10 behind it along its turned z axis
		Vector3f behind = new Vector3f(10 * (float) Math.sin(Math.toRadians(30)), 10, 10 * (float) Math.cos(Math.toRadians(30)));
		// The offset is (5, 10, 8.66), so the camera must settle near (5, 10, -1.34); ship.z != 0
		// holds off until the ship is placed.
		Screen.await(() -> ship.z != 0 && state.getCamera().getLocation().distance(ship.add(behind)) < 0.01f);
		assertEquals(new Vector3f(0, 0, -10), ship);
		assertEquals(new Vector3f(3, 0, -14), box);
	}
}
