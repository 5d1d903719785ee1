/*
 * The shared state is kept in a static field, and most checks read what the running game shows:
 * texture combiners and splat passes on meshes, a pixel colour on screen, camera positions, audio
 * playback and the switching of states. onGame queues a Runnable on the game's task queue and
 * blocks until it has run. move uses it to place objects, and the state test uses it to switch
 * states from the game's thread.
 */
package gcore.component;

import static org.junit.Assert.*;

import com.jme.image.Texture;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.PassNode;
import com.jme.scene.TriMesh;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;
import com.jme.util.GameTaskQueueManager;
import com.jmex.audio.RangedAudioTracker;
import com.jmex.game.state.GameStateManager;

import gcore.GameManager;
import gcore.Screen;
import gcore.gamestate.GameState;
import gcore.utils.NodeHelper;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The components of /components/game.xml in one running game. */
public class ComponentsTest {
	static GameState one;

	@BeforeClass
	public static void start() throws Exception {
		Screen.start(GameManager.class, "/components/game.xml");
		Screen.await(() -> GameManager.getCurrent() != null);
		one = GameManager.getCurrent();
		Screen.sleep(1000);
	}

	static <T> T get(String object, Class<T> c) {
		return one.getObject(object).getComponent(c);
	}

	static void onGame(Runnable task) throws Exception {
		GameTaskQueueManager.getManager().update(() -> {
			task.run();
			return null;
		}).get();
	}

	static void move(String object, Vector3f to) throws Exception {
		onGame(() -> get(object, VisualComponent.class).getNode().setLocalTranslation(to));
	}

	/**
	 * The tracker field is private, so it is read by reflection to ask whether its audio track is
	 * playing.
	 */
	static boolean playing(PositionalAudioComponent audio) throws Exception {
		Field f = PositionalAudioComponent.class.getDeclaredField("tracker");
		f.setAccessible(true);
		return ((RangedAudioTracker) f.get(audio)).getAudioTrack().isPlaying();
	}

	static Camera camera() {
		return DisplaySystem.getDisplaySystem().getRenderer().getCamera();
	}

	@Test
	public void bumpTerrainTexturesAndSkyAreBuilt() throws Exception {
		TriMesh wall = NodeHelper.getTrimesh(get("wall", VisualComponent.class).getNode());
		TextureState ts = NodeHelper.getTextureState(wall);
		assertEquals(Texture.CombinerFunctionRGB.Dot3RGB, ts.getTexture(0).getCombineFuncRGB());
		assertTrue(ts.getTexture(0).getImageLocation().endsWith("rock.png"));
		assertTrue(ts.getTexture(1).getImageLocation().endsWith("grass.png"));
		assertNotNull("the bump controller colors the mesh", wall.getColorBuffer());

		PassNode splat = (PassNode) one.getObject("terrain").getNode().getChild("SplatPassNode");
		assertEquals("base and detail, then one pass per splat", 3, splat.nrPasses());
		ByteBuffer base = ((TextureState) splat.getPass(0).getPassState(RenderState.RS_TEXTURE)).getTexture(0)
				.getImage().getData(0);
		boolean grass = false, rock = false;
		// The base texture is read as three bytes per pixel, taken as red and then green. A pixel
		// counts as grass when its green is more than twice its red, and as rock when red equals
		// green and is above 90.
		for (int i = 0; i < base.limit(); i += 3) {
			int r = base.get(i) & 255, g = base.get(i + 1) & 255;
			grass |= g > 2 * r;
			rock |= r > 90 && r == g;
		}
		assertTrue("low ground grass, high ground rock", grass && rock);

		assertEquals(new Color(100, 150, 220), Screen.centre(0, -200));
	}

	@Test
	public void tabTogglesFirstAndThirdPerson() throws Exception {
		Screen.focus("Components");
		// The camera starts 10 units up. Each 100 ms TAB press toggles it to (0, 1, 0) and then
		// back to (0, 10, 10).
		assertEquals(10, camera().getLocation().y, 0.01f);
		Screen.press(KeyEvent.VK_TAB, 100);
		assertEquals(new Vector3f(0, 1, 0), camera().getLocation());
		Screen.press(KeyEvent.VK_TAB, 100);
		assertEquals(new Vector3f(0, 10, 10), camera().getLocation());
	}

	@Test
	public void radiusConditionAndRangesSwitchTheSound() throws Exception {
		PositionalAudioComponent audio = get("speaker", PositionalAudioComponent.class);
		Vector3f ear = camera().getLocation().clone();
		// The speaker is placed 7 units from the camera along -z. According to the assertion
		// message, the mover is inside the radius at this point, which keeps the speaker object
		// inactive and silent.
		move("speaker", ear.add(0, 0, -7));
		Screen.sleep(500);
		assertFalse("mover inside the radius: sensor and speaker off", one.getObject("speaker").isActive());
		assertFalse(playing(audio));

		// Moving the mover to x = 6 activates the sensor and starts playback. Speaker distances of
		// 15, 25 and then 7 check that sound keeps playing between the play and stop ranges, stops
		// beyond them, and starts again when near.
		move("mover", new Vector3f(6, 0, 0));
		Screen.await(() -> one.getObject("sensor").isActive() && playing(audio));
		move("speaker", ear.add(0, 0, -15));
		Screen.sleep(500);
		assertTrue("between play and stop range it goes on", playing(audio));
		move("speaker", ear.add(0, 0, -25));
		Screen.await(() -> !playing(audio));
		move("speaker", ear.add(0, 0, -7));
		Screen.await(() -> playing(audio));

		// At x = 4 the speaker object must become inactive and its sound must stop.
		move("mover", new Vector3f(4, 0, 0));
		Screen.await(() -> !one.getObject("speaker").isActive() && !playing(audio));
	}

	@Test
	public void temporalTriggerRepeatsItsWindow() throws Exception {
		TemporalTrigger trigger = get("timed", TemporalTrigger.class);
		PositionalAudioComponent audio = trigger.getComponent(PositionalAudioComponent.class);
		Vector3f motion = trigger.getComponent(DynamicPhysicsComponent.class).getNode().getMaterial()
				.getSurfaceMotion();
		// Waiting for inactive and then for active aligns the timing with the start of a fresh
		// on-window rather than a point inside one.
		Screen.await(() -> !audio.isActive());
		Screen.await(audio::isActive);
		long on = System.currentTimeMillis();
		Screen.await(() -> playing(audio));
		// A nonzero surface motion is set so the test can check that switching off resets it to
		// zero.
		onGame(() -> motion.set(1, 0, 0));
		Screen.await(() -> !audio.isActive());
		long off = System.currentTimeMillis();
		assertFalse(playing(audio));
		assertEquals(Vector3f.ZERO, motion);
		Screen.await(audio::isActive);
		assertEquals("on from 1 s to 2.5 s", 1500, off - on, 400);
		assertEquals("then off for 1 s", 1000, System.currentTimeMillis() - off, 400);
	}

	@Test
	public void statesPauseStartAndStop() throws Exception {
		// on the game's thread, as a component would
		onGame(() -> {
			GameManager.pauseState("one");
			GameManager.startState("two");
		});
		// Once 'one' is paused, getCurrent returns 'two' and the camera moves near (0, 0, -20).
		// After 'two' is stopped and 'one' restarted, 'two' is gone from GameStateManager and the
		// camera returns to (0, 10, 10).
		GameState two = GameManager.getCurrent();
		assertEquals("two", two.getName());
		assertFalse(one.isActive());
		Screen.await(() -> camera().getLocation().distance(new Vector3f(0, 0, -20)) < 10);

		onGame(() -> {
			GameManager.stopState("two");
			GameManager.startState("one");
		});
		assertNull(GameStateManager.getInstance().getChild("two"));
		assertTrue(one.isActive());
		Screen.await(() -> camera().getLocation().equals(new Vector3f(0, 10, 10)));
	}
}
