package gcore.component;

import com.jme.math.Vector3f;

import java.net.URL;

/**
 * A texture entry read by the visual and terrain components. The type tells what the owner does
 * with it (for example "bump", "texture", "detail", "splat", "color" or "lightmap").
 */
public class TextureComponent extends AbstractComponent {

	private String type;
	private URL texture;
	private URL alpha;
	private int repeat = 1;
	private int min;
	private int max;
	private Vector3f scale = new Vector3f(1, 1, 1);

	@Override
	protected void simpleUpdate(float tpf) {
	}

	public String getType() {
		return type;
	}

	public URL getTexture() {
		return texture;
	}

	public URL getAlpha() {
		return alpha;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public Vector3f getScale() {
		return scale;
	}
}
