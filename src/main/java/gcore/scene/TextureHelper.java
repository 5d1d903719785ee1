/*
 * Loads textures with trilinear minification and bilinear magnification, in a combine mode that
 * multiplies the texture's colour by the previous stage's colour.
 */
package gcore.scene;

import com.jme.image.Texture;
import com.jme.util.TextureManager;

import java.net.URL;

/**
 * Classe helper para ajudar no carregamento das texturas
 */
public class TextureHelper {
	public static Texture loadTexture(String caminho) {
		return loadTexture(TextureHelper.class.getResource(caminho));
	}

	public static Texture loadTexture(URL caminho) {
		Texture t = TextureManager.loadTexture(caminho, Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear);
		t.setApply(Texture.ApplyMode.Combine);
		configTexture(t);
		return t;
	}

	public static void configTexture(Texture t) {

		/** Blend texture with color of underlying material */
		t.setCombineFuncRGB(Texture.CombinerFunctionRGB.Modulate);
		// Source 0 is this texture and source 1 the previous stage, both used as plain colour;
		// scale One leaves the product unscaled.
		t.setCombineSrc0RGB(Texture.CombinerSource.CurrentTexture);
		t.setCombineOp0RGB(Texture.CombinerOperandRGB.SourceColor);
		t.setCombineSrc1RGB(Texture.CombinerSource.Previous);
		t.setCombineOp1RGB(Texture.CombinerOperandRGB.SourceColor);
		t.setCombineScaleRGB(Texture.CombinerScale.One);
	}
}
