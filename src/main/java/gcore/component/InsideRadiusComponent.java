package gcore.component;

import com.jme.math.Vector3f;
import com.jme.scene.Spatial;

import gcore.annotation.OnAdd;
import gcore.object.GameObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Marks the component's owner object as active when any of the choosen type of
 * objects is beyond the defined radius and inactive otherwise.
 * 
 */
public class InsideRadiusComponent extends AbstractComponent {

	private String targetType;
	private float radius;
	private Vector3f position;
	private Collection<Spatial> nodes = new ArrayList<Spatial>();

	/**
	 * The radius is squared in place, e.g. 10 becomes 100. Only objects present at OnAdd time are
	 * tracked.
	 */
	@OnAdd
	public final void init() {		
		for (GameObject o : getState().getObjects()) {
			// Substring match: group "car" matches targetType "cars,trucks". Matching objects must
			// have a VisualComponent.
			if (targetType.contains(o.getGroup())) {
				nodes.add(o.getComponent(VisualComponent.class).getModel());
			}
		}
		// compared against squared distances
		radius = radius * radius;

	}

	@Override
	public void simpleUpdate(float tpf) {
		// The owner stays inactive unless some tracked node is strictly farther than the radius.
		getOwnerObject().setActive(false);
		for (Spatial node : nodes) {
			if (node.getWorldTranslation().subtract(position).lengthSquared() > radius) {
				getOwnerObject().setActive(true);
				break;
			}
		}
		// The rule stays on while its object is off, so it can switch it on again.
		active = true;
	}

}
