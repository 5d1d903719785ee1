/*
 * Runs the HelloConversion program, waits until it has written its converted ship, then checks
 * that something was drawn near the screen centre and that the file loads back as a node whose
 * first child is a mesh.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme.scene.TriMesh;
import com.jme.util.export.binary.BinaryImporter;

import gcore.Screen;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

public class HelloConversionTest {

	@Test
	public void convertsSavesAndShowsTheShip() throws Exception {
		File saved = new File("dalvaTix/dalvatix/ship.jme");
		saved.getParentFile().mkdirs();
		// Removing an old file makes the wait below depend on this run's output.
		saved.delete();
		Screen.start(HelloConversion.class);
		Screen.await(() -> saved.length() > 0);
		Screen.sleep(3000);
		assertFalse(Screen.centre(0, -10).equals(Color.BLACK));
		// the saved file is the converted model in jME's binary format
		Object model = BinaryImporter.getInstance().load(saved);
		assertTrue(model.toString(), ((com.jme.scene.Node) model).getChild(0) instanceof TriMesh);
	}
}
