package gcore.utils;

import static org.junit.Assert.*;

import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.TriMesh;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;
import com.jme.util.GameTaskQueueManager;

import gcore.GameManager;
import gcore.Screen;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs shadow.xml: a terrain object and a box of 2 by 10 by 2 standing at its centre. The
 * state's light is at (100, 100, 100).
 */
public class UtilsHelpersTest {

	@BeforeClass
	public static void startGame() throws Exception {
		Screen.start(GameManager.class, "/gcore/utils/shadow.xml");
		// the first frames place the box and give the scene its bounds
		Screen.await(() -> GameManager.getCurrent() != null && GameManager.getCurrent().getRootNode().getWorldBound() != null);
	}

	@Test
	public void nodeHelperFindsTheBoxMeshAndItsStates() throws Exception {
		GameTaskQueueManager.getManager().update(() -> {
			TriMesh mesh = NodeHelper.getTrimesh(GameManager.getCurrent().getObject("box").getNode());
			assertEquals(12, mesh.getTriangleCount());
			Renderer r = DisplaySystem.getDisplaySystem().getRenderer();
			TextureState ts = r.createTextureState();
			MaterialState ms = r.createMaterialState();
			mesh.setRenderState(ts);
			mesh.setRenderState(ms);
			mesh.setRenderState(r.createWireframeState());
			assertSame(ts, NodeHelper.getTextureState(mesh));
			assertSame(ms, NodeHelper.getMaterialState(mesh));
			Node empty = new Node();
			assertNull(NodeHelper.getTrimesh(empty));
			empty.attachChild(new Node());
			assertNull(NodeHelper.getTrimesh(empty));
			return null;
		}).get();
	}

	@Test
	public void bakedLightmapShadesOnlyWhatTheBoxHides() throws Exception {
		File png = new File("target/lightmap.png");
		GameTaskQueueManager.getManager().update(() -> {
			LightmapBaker.bakeLightMap(GameManager.getCurrent(), "terrain", png.getPath());
			return null;
		}).get();
		// 512 pixels a side, two per world unit, centred on the terrain's centre
		BufferedImage map = ImageIO.read(png);
		int shadow = 0xff808080, light = 0xffffffff, shaded = 0;
		for (int x = 0; x < 512; x++)
			for (int z = 0; z < 512; z++)
				shaded += map.getRGB(x, z) == shadow ? 1 : map.getRGB(x, z) == light ? 0 : 1000000;
		assertEquals(shadow, map.getRGB(256, 256)); // under the box
		assertEquals(shadow, map.getRGB(240, 240)); // away from the light, behind the box
		assertEquals(light, map.getRGB(262, 262)); // on the light's side
		assertEquals(light, map.getRGB(240, 272));
		assertTrue("shaded " + shaded, shaded > 100 && shaded < 400);
	}
}
