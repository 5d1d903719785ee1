package gcore.component;

import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jmex.physics.PhysicsNode;
import com.jmex.physics.material.Material;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;
import gcore.annotation.OnAdd;

public class PhysicsComponent extends AbstractComponent {

	private PhysicsNode node;

	private boolean triangleAccurate = false;

	private Vector3f position = new Vector3f();
	private Vector3f scale = new Vector3f(1, 1, 1);
	private Vector3f rotation = new Vector3f();

	@Inject
	private VisualComponent visuals;

	@OnAdd
	public final void init() {
		// Created at OnAdd so subclasses can supply their own node type. Configuration waits for
		// AfterAdd, when all siblings, including the visual one, are built.
		createNode();
	}

	@AfterAdd
	public final void configure() {
		configureNode();
	}

	/**
	 * Creates the node used as container for this physics component.
	 * 
	 * Default implementation creates a static PhysicsNode
	 */
	protected void createNode() {
		// The default node is static. The physics space comes from this component's state, which
		// is set before OnAdd.
		setNode(getState().getPhysicsSpace().createStaticNode());
	}

	/**
	 * Apply configured properties, create physics geometry if needed and attach
	 * it all the scene graph
	 */
	private void configureNode() {
		Material mat = new Material();
		node.setMaterial(mat);
		node.setName(getOwner().getName() + "_physics");
		node.setLocalTranslation(position);
		node.setLocalScale(scale);
		node.getLocalRotation().fromAngles(rotation.x * FastMath.DEG_TO_RAD,
				rotation.y * FastMath.DEG_TO_RAD,
				rotation.z * FastMath.DEG_TO_RAD);
		// The visual node becomes a child of the physics node, so it follows its transform.
		// Geometry is generated after attaching so it covers the visual.
		node.attachChild(visuals.getNode());
		node.generatePhysicsGeometry(triangleAccurate);
		getOwnerObject().getNode().attachChild(node);
	}

	public PhysicsNode getNode() {
		return node;
	}

	public void setNode(PhysicsNode node) {
		this.node = node;
	}

	@Override
	public void simpleUpdate(float tpf) {
	}

}
