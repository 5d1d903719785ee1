/*
 * Runs GameManager once on /gcore/game.xml for the whole class, and every test reads the one
 * running state kept in a static field. The checks cover how the file becomes objects: values of
 * each property kind reach Probe fields, types inherit and override components, lifecycle
 * callbacks run in order, deactivation halts updates, a missing dependency exits the program, and
 * include elements are expanded. Changes to the scene are queued onto the game's own thread and
 * awaited.
 */
package gcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.util.GameTaskQueueManager;

import gcore.component.AbstractComponent;
import gcore.component.NodeComponent;
import gcore.config.GameConfig;
import gcore.config.xml.util.XMLParseHelper;
import gcore.gamestate.GameState;
import gcore.object.GameObject;
import gcore.object.GameObjectBuilder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class GameManagerTest {
	static GameState state;

	@BeforeClass
	public static void start() throws Exception {
		Screen.start(GameManager.class, "/gcore/game.xml");
		Screen.await(() -> GameManager.getCurrent() != null);
		state = GameManager.getCurrent();
	}

	/**
	 * Looks up the Probe component of the given name on the named object. The result of getObject
	 * is used directly, so the object must exist in the file.
	 */
	static Probe probe(String object, String name) {
		return state.getObject(object).getComponent(Probe.class, name);
	}

	@Test
	public void buildsEachObjectWithTheValuesOfTheFile() throws Exception {
		assertEquals("first", state.getName());
		assertEquals(3, state.getObjects().size());
		Probe a = probe("plain", "a");
		assertEquals("a", a.text);
		assertEquals(3, a.number);
		assertEquals(0.5f, a.ratio, 0);
		assertEquals(new Vector3f(1, 2, 3), a.offset);
		assertEquals(NodeComponent.class, a.kind);
		assertTrue(a.model.getChild(0) instanceof TriMesh);
		assertTrue(a.file.toString().endsWith("/sample/resource/grass.png"));
		assertTrue(a.flag);
		assertTrue(a.thing instanceof ArrayList);
		assertEquals(1, a.getComponents(Probe.class).size());

		AbstractComponent script = state.getObject("lone").getComponents().iterator().next();
		assertEquals("Counter", script.getClass().getName());
		// The script's class is only known at run time, so its update counter is read by
		// reflection. Waiting until the count is positive shows that the game loop updates the
		// Groovy component.
		Screen.await(() -> (Integer) script.getClass().getMethod("getUpdates").invoke(script) > 0);
	}

	@Test
	public void typesInheritOverrideByClassAndNameAndFallBackToAGroup() throws Exception {
		assertEquals(7, probe("child", "a").number);
		assertEquals("a", probe("child", "a").text);
		assertEquals(3, probe("plain", "a").number);
		assertEquals("object", probe("child", "b").text);
		assertEquals("b", probe("plain", "b").text);
		assertEquals(3, state.getObject("child").getComponents().size());
		assertEquals("g", state.getObject("child").getGroup());
		assertEquals("loose", state.getObject("lone").getGroup());
		// a Groovy component overrides as a Java one does
		AbstractComponent script = state.getObject("lone").getComponents().iterator().next();
		assertEquals(1, state.getObject("lone").getComponents().size());
		assertTrue((Integer) script.getClass().getMethod("getUpdates").invoke(script) >= 100);
	}

	@Test
	public void callsOnAddAfterInjectionAndAfterAddOnceAllSiblingsExist() {
		// Probe.calls is static and shared by every Probe, so only its first six entries are
		// checked. The nested 'inner' component finishes both phases before its siblings start,
		// and each 'true' shows the injected field was already set when OnAdd ran.
		assertEquals(Arrays.asList("inner OnAdd true", "inner AfterAdd", "a OnAdd true", "b OnAdd true",
				"a AfterAdd", "b AfterAdd"), Probe.calls.subList(0, 6));
	}

	@Test
	public void deactivatingAnObjectStopsItsComponentsAndTheirChildren() throws Exception {
		GameObject plain = state.getObject("plain");
		// The change goes through the game's task queue, and get() blocks until it has run, so the
		// object is deactivated between frames rather than during an update.
		GameTaskQueueManager.getManager().update(() -> {
			plain.setActive(false);
			return null;
		}).get();
		Probe inner = probe("plain", "a").getComponent(Probe.class, "inner");
		assertFalse(probe("plain", "a").isActive() || inner.isActive());
		// The counter is sampled after deactivation and must stay the same over half a second,
		// while the same nested component on 'child' keeps counting.
		int updates = inner.updates;
		Screen.sleep(500);
		assertEquals(updates, inner.updates);
		assertTrue(probe("child", "a").getComponent(Probe.class, "inner").updates > updates);
	}

	@Test
	public void aMissingDependencyIsNamedAndEndsTheProgram() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		// This security manager turns System.exit into a SecurityException that carries the
		// status, so the exit can be asserted instead of ending the test JVM. Its empty
		// checkPermission allows every other action.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission permission) {
			}
		});
		try {
			GameObjectBuilder.build(GameConfig.singleton.getTypes().get("broken"), null);
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 1", e.getMessage());
		} finally {
			// Both the security manager and System.out are restored in finally, so later tests
			// exit and print as before even when the assertion fails.
			System.setSecurityManager(null);
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Missing required 'VisualComponent' needed by included 'ChaseCameraComponent'"));
	}

	@Test
	public void adjacentIncludesAreEachReplacedByTheRootOfTheirFile() throws Exception {
		Node game = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<game><include file='/gcore/types.xml'/><include file='/gcore/types.xml'/></game>"))).getDocumentElement();
		XMLParseHelper.parseIncludes(game);
		assertEquals(2, game.getChildNodes().getLength());
		assertEquals("types", game.getFirstChild().getNodeName());
		assertEquals("types", game.getLastChild().getNodeName());
	}
}
