/*
 * Starts GameManager on /sample/simple.xml so the helpers have a live display, then checks what
 * the model, texture and render state helpers return. onGame queues a Callable on the game's task
 * queue and blocks for its result. Triangle counts from a recursive walk of the scene graph
 * measure whether a model loaded whole.
 */
package gcore.scene;

import static org.junit.Assert.*;

import com.jme.image.Texture;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.FogState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.ZBufferState;
import com.jme.util.GameTaskQueueManager;

import gcore.GameManager;
import gcore.Screen;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The model, texture and render state helpers, run on the thread of one running game. */
public class SceneHelpersTest {
	/**
	 * Paths in formats other than .jme, kept in the same order as the expected triangle counts in
	 * loadModelPicksTheLoaderBySuffix.
	 */
	static final String[] CONVERTED = { "sample/resource/box.obj", "gcore/scene/box.ms3d", "dalvatix/ship.3ds" };

	@BeforeClass
	public static void startGame() throws Exception {
		Screen.start(GameManager.class, "/sample/simple.xml");
		Screen.await(() -> GameManager.getCurrent() != null);
	}

	static <T> T onGame(Callable<T> task) throws Exception {
		return GameTaskQueueManager.getManager().update(task).get();
	}

	/**
	 * Sums triangle counts over a scene graph: a TriMesh adds its own count and a Node adds its
	 * children's, skipping a node with no child list. For example, a Node holding one 12-triangle
	 * mesh gives 12.
	 */
	static int triangles(Spatial s) {
		int n = s instanceof TriMesh ? ((TriMesh) s).getTriangleCount() : 0;
		if (s instanceof Node && ((Node) s).getChildren() != null)
			for (Spatial child : ((Node) s).getChildren())
				n += triangles(child);
		return n;
	}

	@Test
	public void loadModelPicksTheLoaderBySuffix() throws Exception {
		int[] expected = { 12, 4, 4 };
		for (int i = 0; i < CONVERTED.length; i++) {
			String path = CONVERTED[i];
			assertEquals(path, expected[i], triangles(onGame(() -> ModelHelper.loadModel(path))));
		}
		Spatial player = onGame(() -> ModelHelper.loadModel("sample/resource/player.jme"));
		assertEquals("player", ((Node) player).getChild(0).getName());
		// A path with an image suffix gives null. This call runs on the test thread rather than
		// through onGame.
		assertNull(ModelHelper.loadModel("sample/resource/grass.png"));
	}

	@Test
	public void aSavedConversionLoadsBackAsJme() throws Exception {
		for (String path : CONVERTED) {
			// Each conversion is saved under a name built from its path with slashes turned to
			// dashes, so dalvatix/ship.3ds becomes dalvatix-ship.3ds.jme. It is then loaded back
			// by that name and must keep its triangle count.
			String saved = path.replace('/', '-') + ".jme";
			Spatial converted = onGame(() -> ModelHelper.loadModel(path, "target/test-classes/" + saved));
			assertEquals(path, triangles(converted), triangles(onGame(() -> ModelHelper.loadModel(saved))));
		}
	}

	@Test
	public void textureAndRenderStates() throws Exception {
		Texture t = onGame(() -> TextureHelper.loadTexture("/sample/resource/grass.png"));
		assertTrue(t.getImageLocation().endsWith("sample/resource/grass.png"));
		assertEquals(16, t.getImage().getWidth());
		assertEquals(Texture.ApplyMode.Combine, t.getApply());
		assertEquals(Texture.CombinerSource.Previous, t.getCombineSrc1RGB());

		Node node = onGame(() -> {
			Node n = new Node("scene");
			UtilRenderStates.aplicaZBuffer(n);
			UtilRenderStates.aplicaFog(n);
			n.setRenderState(UtilRenderStates.criaTransparencia());
			return n;
		});
		BlendState blend = (BlendState) node.getRenderState(RenderState.RS_BLEND);
		assertTrue(blend.isBlendEnabled());
		assertEquals(BlendState.DestinationFunction.OneMinusSourceAlpha, blend.getDestinationFunctionRGB());
		ZBufferState z = (ZBufferState) node.getRenderState(RenderState.RS_ZBUFFER);
		assertFalse(z.isWritable());
		assertEquals(ZBufferState.TestFunction.LessThanOrEqualTo, z.getFunction());
		FogState fog = (FogState) node.getRenderState(RenderState.RS_FOG);
		assertEquals(FogState.DensityFunction.Linear, fog.getDensityFunction());
		assertEquals(2000, fog.getEnd(), 0);
	}
}
