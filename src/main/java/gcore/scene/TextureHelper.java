package gcore.scene;

import com.jme.image.Texture;
import com.jme.util.TextureManager;

import java.net.URL;

/**
 * Classe helper para ajudar no carregamento das texturas
 */
public class TextureHelper {
	public static Texture loadTexture(String caminho) {
		// Class.getResource resolves this path against this class's package unless it starts with
		// "/".
		return loadTexture(TextureHelper.class.getResource(caminho));
	}

	public static Texture loadTexture(URL caminho) {
		Texture t = TextureManager.loadTexture(caminho, 6, 1);
		t.setApply(4);
		// Every texture from loadTexture gets the same combine settings.
		configTexture(t);
		return t;
	}

	public static void configTexture(Texture t) {

		/** Blend texture with color of underlying material */
		t.setCombineFuncRGB(1);
		t.setCombineSrc0RGB(0);
		t.setCombineOp0RGB(0);
		t.setCombineSrc1RGB(3);
		t.setCombineOp1RGB(0);
		t.setCombineScaleRGB(1.0f);
	}
}
