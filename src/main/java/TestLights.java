/*
 * Lights a sphere with one red/green/blue point light and lets keys toggle the sphere's material
 * colours. simpleInitGame builds a black material and the light, and binds keys 1 to 5.
 * simpleUpdate rebuilds the material from the toggle flags and shininess every frame.
 */
import com.jme.app.SimpleGame;
import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.light.PointLight;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.shape.Sphere;
import com.jme.scene.state.MaterialState;
import com.jme.system.DisplaySystem;

public class TestLights extends SimpleGame {

	private Sphere s = new Sphere("esfera", 10, 10, 10);

	private MaterialState ms;

	protected void simpleInitGame() {

		// Every material colour starts black, so before any key is pressed the sphere reflects
		// none of the light.
		ms = DisplaySystem.getDisplaySystem().getRenderer().createMaterialState();
		ms.setEmissive(ColorRGBA.black);
		ms.setAmbient(ColorRGBA.black);
		ms.setDiffuse(ColorRGBA.black);
		ms.setSpecular(ColorRGBA.black);

		PointLight l = new PointLight();
		l.setAmbient(ColorRGBA.red);
		l.setDiffuse(ColorRGBA.green);
		l.setSpecular(ColorRGBA.blue);
		l.setLocation(new Vector3f(100, 100, 100));
		l.setAttenuate(false);
		l.setEnabled(true);

		// Dropping SimpleGame's default lights leaves l as the only light. With only ambient on,
		// the sphere shows just the light's red ambient term.
		lightState.detachAll();
		lightState.attach(l);
		s.setRenderState(ms);
		s.updateRenderState();

		rootNode.attachChild(s);

		rootNode.setRenderState(lightState);
		rootNode.updateRenderState();

		KeyBindingManager.getKeyBindingManager().set("diffuse", KeyInput.KEY_2);
		KeyBindingManager.getKeyBindingManager().set("specular", KeyInput.KEY_3);
		KeyBindingManager.getKeyBindingManager().set("ambient", KeyInput.KEY_1);
		KeyBindingManager.getKeyBindingManager().set("s+", KeyInput.KEY_5);
		KeyBindingManager.getKeyBindingManager().set("s-", KeyInput.KEY_4);
	}

	private boolean ambient = false, diffuse = false, specular = false;
	private int shininess = 50;

	@Override
	protected void simpleUpdate() {
		// Resetting to black each frame lets a flag that was switched off take effect. White is
		// then set again only for the flags still on.
		ms.setAmbient(ColorRGBA.black);
		ms.setDiffuse(ColorRGBA.black);
		ms.setEmissive(ColorRGBA.black);
		ms.setSpecular(ColorRGBA.black);

		if (KeyBindingManager.getKeyBindingManager().isValidCommand("ambient", false)) {
			ambient = !ambient;
		}
		if (KeyBindingManager.getKeyBindingManager().isValidCommand("diffuse", false)) {
			diffuse = !diffuse;
		}
		if (KeyBindingManager.getKeyBindingManager().isValidCommand("specular", false)) {
			specular = !specular;
		}

		if (KeyBindingManager.getKeyBindingManager().isValidCommand("s+", false)) {
			shininess += 10;
		}

		if (KeyBindingManager.getKeyBindingManager().isValidCommand("s-", false)) {
			shininess -= 10;
		}

		// Clamps shininess to 0..128, the OpenGL shininess range. For example, from 120 one press
		// of key 5 gives 130, which becomes 128.
		if (shininess < 0) shininess = 0;
		if (shininess > 128) shininess = 128;
		ms.setShininess(shininess);

		if (ambient)
			ms.setAmbient(ColorRGBA.white);
		if (diffuse)
			ms.setDiffuse(ColorRGBA.white);
		if (specular)
			ms.setSpecular(ColorRGBA.white);

		rootNode.updateRenderState();

		// Runs after the material is rebuilt.
		super.simpleUpdate();
	}


	public static void main(String[] args) {
		new TestLights().start();
	}
}
