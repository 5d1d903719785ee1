/*
 * Shows a skybox of size 100 on each axis under the owner object's node. When the component is
 * added, each of the six face textures is loaded from its configured URL with bilinear filtering
 * and no mipmaps and set on its matching face; nothing happens per frame.
 */
package gcore.component;

import com.jme.image.Image;
import com.jme.image.Texture;
import com.jme.scene.Skybox;
import com.jme.util.TextureManager;

import gcore.annotation.OnAdd;

import java.net.URL;

/**
 * Show a Skybox object in the scene
 * 
 */
public class SkyboxComponent extends AbstractComponent {

	Skybox skybox;

	private URL north;
	private URL south;
	private URL east;
	private URL west;
	private URL up;
	private URL down;

	public SkyboxComponent() {
		// The skybox is built in the constructor, so it exists before the URL fields are injected
		// and before init runs.
		skybox = new Skybox("sky", 100, 100, 100);
	}

	@OnAdd
	public void init() {
		// These local textures shadow the URL fields of the same names, which is why the URLs are
		// read through this; each load uses an anisotropy level of 0 and has the flip flag set to
		// true.
		Texture north = TextureManager.loadTexture(this.north,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);
		Texture south = TextureManager.loadTexture(this.south,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);
		Texture west = TextureManager.loadTexture(this.west,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);
		Texture east = TextureManager.loadTexture(this.east,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);
		Texture up = TextureManager.loadTexture(this.up,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);
		Texture down = TextureManager.loadTexture(this.down,
				Texture.MinificationFilter.BilinearNoMipMaps, Texture.MagnificationFilter.Bilinear, Image.Format.GuessNoCompression, 0.0f, true);

		skybox.setTexture(Skybox.Face.North, north);
		skybox.setTexture(Skybox.Face.West, west);
		skybox.setTexture(Skybox.Face.South, south);
		skybox.setTexture(Skybox.Face.East, east);
		skybox.setTexture(Skybox.Face.Up, up);
		skybox.setTexture(Skybox.Face.Down, down);

		// Attaching under the owner's node puts the skybox in that object's subtree.
		getOwnerObject().getNode().attachChild(skybox);
	}

	@Override
	protected void simpleUpdate(float tpf) {
	}

}
