/*
 * Starts the init Demo program once, focuses its 'Sample' window and waits three seconds, then
 * drives it with Screen's keyboard and mouse robot. Tests read the shared game state and the
 * physics nodes of named objects. Changes to the scene are queued on the game's task queue and
 * awaited. The checks cover what the game builds, the player's walking, jumping and turning,
 * bullet contacts, boid flocking, and a hunter's choice of prey.
 */
package init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.util.GameTaskQueueManager;
import com.jmex.model.animation.JointController;
import com.jmex.physics.DynamicPhysicsNode;
import com.jmex.physics.contact.ContactCallback;
import com.jmex.physics.contact.PendingContact;
import com.velledor.mfkarpg.terrain.splatting.TerrainPass;

import component.BoidControllerPlus;
import component.sling.Bullet;

import gcore.GameManager;
import gcore.Screen;
import gcore.component.DynamicPhysicsComponent;
import gcore.component.TerrainComponent;
import gcore.component.TerrainSplattingComponent;
import gcore.component.TextureComponent;
import gcore.component.VisualComponent;
import gcore.config.ComponentConfig;
import gcore.config.GameConfig;
import gcore.config.TypeConfig;
import gcore.gamestate.GameState;
import gcore.object.GameObject;
import gcore.object.GameObjectBuilder;

import java.awt.event.KeyEvent;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class DemoTest {
	static GameState state;

	@BeforeClass
	public static void start() throws Exception {
		Screen.start(Demo.class);
		Screen.await(() -> GameManager.getCurrent() != null);
		state = GameManager.getCurrent();
		Screen.focus("Sample");
		Screen.sleep(3000);
	}

	static DynamicPhysicsNode node(String object) {
		return state.getObject(object).getComponent(DynamicPhysicsComponent.class).getNode();
	}

	static Vector3f at(String object) {
		// Returns a clone, so a position captured before an action keeps its value while physics
		// moves the node.
		return node(object).getLocalTranslation().clone();
	}

	static float climb() {
		return node("player").getLinearVelocity(null).y;
	}

	@Test
	public void buildsEveryObjectOfTheGame() {
		assertEquals(3, state.getObject("terrain").getComponents().size());
		assertEquals(4, state.getObject("terrain").getComponent(TerrainSplattingComponent.class)
				.getComponents(TextureComponent.class).size());
		assertTrue(state.getPassManager().get(0) instanceof TerrainPass);
		assertEquals(6, state.getObject("player").getComponents().size());
		for (int i = 1; i <= 4; i++)
			assertEquals("boids", state.getObject("boid" + i).getGroup());
		assertEquals(6, state.getObjects().size());
	}

	@Test
	public void playerWalksAnimatedJumpsOnlyFromTheTerrainAndTurnsWithTheMouse() throws Exception {
		Vector3f start = at("player");
		// the player fell onto the terrain and stands on it
		assertEquals(state.getObject("terrain").getComponent(TerrainComponent.class).getTerrainPage()
				.getHeight(start.x, start.z), start.y, 0.1f);
		JointController animation = (JointController) state.getObject("player").getComponent(VisualComponent.class)
				.getModel().getChild(0).getController(0);
		Screen.robot().keyPress(KeyEvent.VK_W);
		Screen.sleep(1000);
		// Current time multiplied by FPS gives the frame. It must lie in (16, 26] while W is held
		// and in (75, 88] after release.
		float walk = animation.getCurrentTime() * animation.FPS;
		Screen.robot().keyRelease(KeyEvent.VK_W);
		Screen.sleep(300);
		assertTrue(start.z - at("player").z > 3);
		float idle = animation.getCurrentTime() * animation.FPS;
		assertTrue(walk > 16 && walk <= 26 && idle > 75 && idle <= 88);
		float ground = at("player").y;
		Screen.press(KeyEvent.VK_SPACE, 50);
		assertTrue(at("player").y > ground + 1);
		float rising = climb();
		// A second SPACE press while airborne must not add lift, so the upward velocity has to be
		// lower than at the first reading.
		Screen.press(KeyEvent.VK_SPACE, 50);
		assertTrue(climb() < rising);
		float[] peak = { 0 };
		// Records the highest point above the starting ground until the player is back within 0.5
		// of it. That peak must be 3.5 ± 0.3.
		Screen.await(() -> {
			peak[0] = Math.max(peak[0], at("player").y - ground);
			return Math.abs(at("player").y - ground) < 0.5f;
		});
		assertEquals("the same jump at any frame rate", 3.5f, peak[0], 0.3f);
		// moving the mouse right turns the player right, about the up axis
		for (int i = 0; i < 10; i++) {
			Screen.robot().mouseMove(500 + 10 * i, 384);
			Screen.sleep(50);
		}
		Screen.sleep(300);
		// After the mouse moves right in ten steps of 10 pixels, the y component of the rotation
		// quaternion must be below -0.01.
		assertTrue(node("player").getLocalRotation().y < -0.01f);
	}

	@Test
	public void bulletsLeaveTheirEmitterAndFreeTheirSlotOnAHit() throws Exception {
		Vector3f player = at("player");
		Screen.press(KeyEvent.VK_CONTROL, 50);
		Bullet flying = null;
		// The bullet in flight is the child Bullet of the player's node that reports itself in
		// use. Its physics node is its first child.
		for (Spatial child : state.getObject("player").getNode().getChildren())
			if (child instanceof Bullet && ((Bullet) child).isInUse())
				flying = (Bullet) child;
		DynamicPhysicsNode bullet = (DynamicPhysicsNode) flying.getChild(0);
		assertTrue(bullet.getLocalTranslation().distance(player) > 3);
		assertEquals(player.z, at("player").z, 0.01f);

		// a contact with the emitter is ignored, any other one is not
		int ignored = 0;
		// Each registered contact callback is run on a fresh contact of the bullet with the
		// player, then with boid1. Exactly one of the two must end up ignored.
		for (Object other : new Object[] { node("player"), node("boid1") }) {
			PendingContact contact = new PendingContact(bullet, (DynamicPhysicsNode) other);
			for (ContactCallback callback : state.getPhysicsSpace().getContactCallbacks())
				callback.adjustContact(contact);
			ignored += contact.isIgnored() ? 1 : 0;
		}
		assertEquals(1, ignored);

		Bullet shot = flying;
		Screen.await(() -> !shot.isInUse());
	}

	@Test
	public void boidsFlockTogetherAndAnInactiveOneStops() throws Exception {
		Vector3f[] from = new Vector3f[4];
		for (int i = 0; i < 4; i++)
			from[i] = at("boid" + (i + 1));
		Screen.sleep(1500);
		// The direction boid1 moved over 1.5 s is the reference. Each other boid's normalized
		// direction must have a dot product above 0.7 with it.
		Vector3f heading = at("boid1").subtract(from[0]).normalizeLocal();
		for (int i = 1; i < 4; i++)
			assertTrue(at("boid" + (i + 1)).subtract(from[i]).normalizeLocal().dot(heading) > 0.7f);

		GameTaskQueueManager.getManager().update(() -> {
			state.getObject("boid2").setActive(false);
			return null;
		}).get();
		// Deactivating the object also deactivates its BoidControllerPlus, and the boid must then
		// move less than 0.05 in one second.
		assertFalse(state.getObject("boid2").getComponent(BoidControllerPlus.class).isActive());
		Vector3f stopped = at("boid2");
		Screen.sleep(1000);
		assertTrue(at("boid2").distance(stopped) < 0.05f);
	}

	@Test
	public void aHunterChasesItsNearestPreyWhateverTheirOrder() throws Exception {
		// a boid that hunts the boids, built from the boid type as the state builds its objects
		TypeConfig type = new TypeConfig();
		type.setName("hunter");
		type.setGroup("hunters");
		for (ComponentConfig config : GameConfig.singleton.getTypes().get("boid").getComponents())
			type.getComponents().add(config.clone());
		// The controller's rules are edited so the hunter preys on the 'boids' group and has no
		// predators.
		Map<String, Object> rules = type.getComponentConfig(BoidControllerPlus.class).getProperties();
		rules.put("predatorTypes", "");
		rules.put("preyTypes", "boids");
		float[] heading = new float[2];
		GameTaskQueueManager.getManager().update(() -> {
			GameObject hunter = GameObjectBuilder.build(type, state);
			DynamicPhysicsNode body = hunter.getComponent(DynamicPhysicsComponent.class).getNode();
			// boid1, then boid4, stands 6 units east of the hunter and the others 25 units west
			for (int round = 0; round < 2; round++) {
				Vector3f[] was = new Vector3f[4];
				for (int i = 0; i < 4; i++) {
					was[i] = at("boid" + (i + 1));
					// The test i == 3 * round picks index 0 in round 0 and index 3 in round 1, so
					// the near prey comes first and then last in iteration order.
					node("boid" + (i + 1)).getLocalTranslation()
							.set(body.getLocalTranslation().add(i == 3 * round ? 6 : -25, 0, 0));
					// Refreshes the geometric state so that the hunter's single update sees the
					// moved boids.
					node("boid" + (i + 1)).updateGeometricState(0, true);
				}
				hunter.update(0.01f);
				// The hunter's facing is taken as its rotated -Z axis. An x above 0.9 in both
				// rounds means it turned east, toward the near boid.
				heading[round] = body.getLocalRotation().mult(Vector3f.UNIT_Z).negateLocal().x;
				for (int i = 0; i < 4; i++) {
					// Each boid is put back where it was, so the running flock carries on from its
					// earlier positions.
					node("boid" + (i + 1)).getLocalTranslation().set(was[i]);
					node("boid" + (i + 1)).updateGeometricState(0, true);
				}
			}
			hunter.setActive(false);
			return null;
		}).get();
		assertTrue(heading[0] > 0.9f && heading[1] > 0.9f);
	}
}
