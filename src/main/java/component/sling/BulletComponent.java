/*
 * Keeps a pool of ten bullets for its owner, built after the component is added and attached to
 * the owner's node. fireBullet launches the first bullet not in flight from 1.5 units above and 1
 * unit in front of the visual node, along its negative Z axis. The force scales with power, and
 * nothing fires while all ten bullets are in use.
 */
package component.sling;

import com.jme.math.Vector3f;

import gcore.annotation.AfterAdd;
import gcore.annotation.Inject;
import gcore.component.AbstractComponent;
import gcore.component.DynamicPhysicsComponent;
import gcore.component.VisualComponent;

import java.util.ArrayList;
import java.util.List;

public class BulletComponent extends AbstractComponent {
	
	private List<Bullet> bullets = new ArrayList<Bullet>();
	private Vector3f from = new Vector3f();
	private Vector3f direction = new Vector3f();
	
	@Inject
	private VisualComponent visuals;
	
	@Inject
	private DynamicPhysicsComponent physicsComponent;
	
	@AfterAdd
	public void init() {
		for (int i = 0; i < 10; i++) {
			Bullet bullet = new Bullet(this, physicsComponent.getNode(), 0.25f);
			getOwnerObject().getNode().attachChild(bullet);
			bullets.add(bullet);
		}
	}
	
	@Override
	protected void simpleUpdate(float tpf) {
		
	}
	
	public void fireBullet(float power){
		from.set(visuals.getNode().getWorldTranslation());
		
		from.addLocal(0, 1.5f, 0);
		
		direction.set(visuals.getNode().getWorldRotation().getRotationColumn(2));
		// Forward is the negated Z column of the visual node's rotation, made unit length so the
		// offset below is exactly one unit.
		direction.normalizeLocal().negateLocal();
		
		from.addLocal(direction);
		
		// With power 1000 the force along the aim direction has magnitude 1000.
		direction.multLocal(power);
		
		// fire the first bullet that is not already in flight
		for (Bullet bullet : bullets)
			if(!bullet.isInUse()) {
				bullet.fire(from, direction);
				return;
			}
	}
}
