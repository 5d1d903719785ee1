package gcore.scene;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.FogState;
import com.jme.scene.state.ZBufferState;
import com.jme.system.DisplaySystem;

public class UtilRenderStates {

	/**
	 * Cria um blend de transparência
	 * 
	 * @return o estado gerado
	 */
	public static BlendState criaTransparencia() {
		BlendState as = DisplaySystem.getDisplaySystem().getRenderer()
				.createBlendState();
		// Both blending and alpha testing are enabled. The state is not attached to any node, so
		// the caller must set it.
		as.setBlendEnabled(true);
		as.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
		as.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
		as.setTestEnabled(true);
		as.setEnabled(true);
		return as;
	}

	/**
	 * Adiciona zBuffer a um nó. Com isso o cenário não será desenhado por trás
	 * das transparências
	 */
	public static void aplicaZBuffer(Node node) {
		ZBufferState zbuf = DisplaySystem.getDisplaySystem().getRenderer()
				.createZBufferState();
		// Depth is still tested, but this node writes no depth, so geometry behind it is not
		// hidden.
		zbuf.setWritable(false);
		zbuf.setEnabled(true);
		zbuf.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);
		node.setRenderState(zbuf);
	}

	/**
	 * Cria um nevoa no cenário
	 */

	public static void aplicaFog(Node scene) {
		/** Set up fog */
		FogState fs = DisplaySystem.getDisplaySystem().getRenderer()
				.createFogState();
		fs.setDensity(.5f);
		fs.setEnabled(true);
		fs.setColor(new ColorRGBA(.5f, .5f, .5f, .9f));
		// Fog spans from 100 to 2000 world units from the viewer.
		fs.setEnd(2000);
		fs.setStart(100);
		fs.setDensityFunction(FogState.DensityFunction.Linear);
		fs.setQuality(FogState.Quality.PerVertex);

		scene.setRenderState(fs);
	}
}
