/*
 * Replaces the static physics node with a dynamic one of the configured mass, and clears its
 * material's surface motion when deactivated.
 */
package gcore.component;

import com.jme.math.Vector3f;
import com.jmex.physics.DynamicPhysicsNode;

public class DynamicPhysicsComponent extends PhysicsComponent {

	private DynamicPhysicsNode node;
	private float mass;

	@Override
	public void createNode() {
		node = getOwner().getState().getPhysicsSpace().createDynamicNode();
		node.setMass(mass);
		setNode(node);
	}

	@Override
	public DynamicPhysicsNode getNode() {
		return node;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		if (!active)
			node.getMaterial().setSurfaceMotion(Vector3f.ZERO.clone());
	}

}
