/*
 * Holds a scene node set by the configured position, scale and rotation in degrees. On add it is
 * attached under the node of an enclosing NodeComponent if there is one, and otherwise under the
 * owner object's node, so node components nest into a hierarchy.
 */
package gcore.component;

import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.scene.Node;

import gcore.annotation.OnAdd;

/**
 * Defines a component that contains a node
 */
public class NodeComponent extends AbstractComponent {

	Node node = new Node();

	private Vector3f position = new Vector3f();
	private Vector3f rotation = new Vector3f();
	private Vector3f scale = new Vector3f(1, 1, 1);

	@OnAdd
	public void attachToScene() {
		// The name comes from the owning composite, not from this component.
		node.setName(getOwner().getName() + "_node");
		node.setLocalTranslation(position);
		node.setLocalScale(scale);
		node.getLocalRotation().fromAngles(rotation.x * FastMath.DEG_TO_RAD,
				rotation.y * FastMath.DEG_TO_RAD,
				rotation.z * FastMath.DEG_TO_RAD);
		if (getOwner() instanceof NodeComponent) {
			System.out.println(1);
			((NodeComponent) getOwner()).getNode().attachChild(node);
		}
		else {
			System.out.println(2);
			getOwnerObject().getNode().attachChild(node);
		}
	}

	@Override
	protected void simpleUpdate(float tpf) {
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}

}
