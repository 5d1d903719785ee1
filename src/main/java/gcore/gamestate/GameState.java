/*
 * Runs one game scene built from a StateConfig. The constructor creates the physics space, an
 * object map keyed by name and a pass manager, then builds every configured object and attaches
 * its node under the root node. Each frame, update steps the base state, then physics, then every
 * object, then audio and the passes. render draws the passes before the base render, and other
 * code reaches physics, camera, input and objects through the getters.
 */
package gcore.gamestate;

import com.jme.input.InputHandler;
import com.jme.renderer.Camera;
import com.jme.renderer.pass.BasicPassManager;
import com.jme.system.DisplaySystem;
import com.jmex.audio.AudioSystem;
import com.jmex.game.state.DebugGameState;
import com.jmex.physics.PhysicsSpace;

import gcore.annotation.OnAdd;
import gcore.config.StateConfig;
import gcore.config.TypeConfig;
import gcore.object.GameObject;
import gcore.object.GameObjectBuilder;
import gcore.reflection.ReflectionHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GameState extends DebugGameState {
	private Map<String, GameObject> objects;
	private PhysicsSpace physicsSpace;
	private StateConfig stateConfig;
	private BasicPassManager passManager;
	private Camera camera;
	private AudioSystem audioSystem;

	public GameState(StateConfig map) {
		super();
		objects = new HashMap<String, GameObject>();
		physicsSpace = PhysicsSpace.create();
		this.audioSystem = AudioSystem.getSystem();
		setName(map.getName());
		stateConfig = map;
		camera = DisplaySystem.getDisplaySystem().getRenderer().getCamera();
		// The audio listener follows the renderer camera's position and orientation, so sound is
		// heard from the viewpoint.
		audioSystem.getEar().trackOrientation(camera);
		audioSystem.getEar().trackPosition(camera);
		// The pass manager is created before createObjects, so objects built with this state
		// already find it set rather than null.
		initPasses();
		createObjects();
		rootNode.updateRenderState();
	}

	private void initPasses() {
		passManager = new BasicPassManager();
	}

	public void render(float tpf) {
		passManager.renderPasses(DisplaySystem.getDisplaySystem().getRenderer());
		super.render(tpf);
	}

	private void createObjects() {
		for (TypeConfig objectConfig : stateConfig.getObjects()) {
			createObject(objectConfig);
		}
	}

	private void createObject(TypeConfig objectConfig) {
		GameObject object = GameObjectBuilder.build(objectConfig, this);
		addObject(object);
	}

	public void update(float tpf) {
		super.update(tpf);
		physicsSpace.update(tpf);
		for (GameObject object : objects.values()) {
			object.update(tpf);
		}
		audioSystem.update();
		passManager.updatePasses(tpf);
	}

	public Collection<GameObject> getObjects() {
		return objects.values();
	}

	public GameObject getObject(String name) {
		return objects.get(name);
	}

	private void addObject(GameObject object) {
		rootNode.attachChild(object.getNode());
		// A second object with the same name replaces the first in the map, though both nodes stay
		// attached. OnAdd methods run only once the node is attached and the entry exists.
		objects.put(object.getName(), object);
		ReflectionHelper.invokeAnnotatedMethods(OnAdd.class, object); 
	}

	public PhysicsSpace getPhysicsSpace() {
		return physicsSpace;
	}

	public StateConfig getStateConfig() {
		return stateConfig;
	}

	public InputHandler getInput() {
		return input;
	}
	
	public void setInput(InputHandler input) {
		this.input = input;
	}

	public Camera getCamera() {
		return camera;
	}

	public BasicPassManager getPassManager() {
		return passManager;
	}
}
