/*
 * Wraps one reusable projectile as a scene node that an owner component fires and recycles. The
 * constructor registers a contact callback that ignores contacts between the bullet and its
 * emitter, so a shot does not hit the shooter. Each fire creates a fresh dynamic physics sphere,
 * registers a hit action on its collision events and pushes it with a force. When the sphere
 * collides with anything other than the emitter, reset deletes the physics node, unregisters the
 * action and frees the bullet for the next fire.
 */
package component.sling;

import com.jme.bounding.BoundingSphere;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.InputActionInterface;
import com.jme.input.util.SyntheticButton;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.shape.Sphere;
import com.jmex.physics.DynamicPhysicsNode;
import com.jmex.physics.PhysicsNode;
import com.jmex.physics.PhysicsSpace;
import com.jmex.physics.contact.ContactCallback;
import com.jmex.physics.contact.ContactInfo;
import com.jmex.physics.contact.PendingContact;
import com.jmex.physics.material.Material;

import gcore.component.AbstractComponent;

public class Bullet extends Node {

	private static final long serialVersionUID = 1L;
	
	private AbstractComponent owner;
	private DynamicPhysicsNode bulletNode;
	private DynamicPhysicsNode emitter;
	private PhysicsSpace space;
	private Sphere sphere;
	private float bulletScale;
	/**
	 * Marks the bullet as in flight; the owner checks it to pick a free bullet.
	 */
	private boolean inUse = false;
	
	/**
	 * Registered once at construction; its bullet reference is updated on every fire.
	 */
	private BulletCollision collisionCorrector = new BulletCollision();
	private BulletHitAction collisionCallback = new BulletHitAction();
	
	public Bullet(AbstractComponent owner, DynamicPhysicsNode emitter, float bulletScale) {
		this.owner = owner;
		this.emitter = emitter;
		this.bulletScale = bulletScale;
		init();
	}
	
	public void init() {
		this.space = owner.getState().getPhysicsSpace();
		collisionCorrector.setEmitter(emitter);
		space.getContactCallbacks().add(collisionCorrector);
		
		// Visual sphere of radius 0.5 built once and reattached to each new physics node; the
		// colour is black at half alpha.
		sphere = new Sphere("bulletSphere", 4, 10, 0.5f);
		sphere.setDefaultColor(new ColorRGBA(0f, 0f, 0f, 0.5f));
		sphere.setModelBound(new BoundingSphere());
		sphere.updateModelBound();
	}
	
	public void fire(Vector3f from, Vector3f direction) {
		inUse = true;
		
		// A new physics node is created per shot, and reset deletes it again.
		bulletNode = space.createDynamicNode();
		
		SyntheticButton button = bulletNode.getCollisionEventHandler();
		
		// Listens on the new node's collision button so hits on this particular bullet reach
		// collisionCallback.
		owner.getState().getInput().addAction(collisionCallback, button.getDeviceName(), button.getIndex(), -1, false);
		collisionCallback.setBulletNode(bulletNode);
		
		collisionCorrector.setBullet(bulletNode);
		
		bulletNode.setName("bullet");
		bulletNode.getLocalTranslation().addLocal(from);
		bulletNode.createSphere("sphere");
		bulletNode.setLocalScale(bulletScale);
		
		bulletNode.setMass(0.5f);
		bulletNode.setMaterial(Material.IRON);
		bulletNode.generatePhysicsGeometry();
		bulletNode.attachChild(sphere);
		// The direction vector is applied as a force, so its length sets the strength of the shot.
		bulletNode.addForce(direction);
		
		attachChild(bulletNode);
		bulletNode.updateRenderState();
	}
	
	private void reset() {
		inUse = false;
		bulletNode.removeFromParent();
		bulletNode.setActive(false);
		bulletNode.delete();
		// Unregistering the action keeps a deleted node's collisions from triggering this bullet
		// again.
		owner.getState().getInput().removeAction(collisionCallback);
	}
	
	private class BulletCollision implements ContactCallback {
		DynamicPhysicsNode emitter;
		DynamicPhysicsNode bullet;
		
		@Override
		public boolean adjustContact(PendingContact contact) {
			// The emitter and bullet are compared by identity, in either order within the contact
			// pair.
			boolean hasBullet = (contact.getNode1() == bullet || contact.getNode2() == bullet);
			boolean hasEmitter = (contact.getNode1() == emitter || contact.getNode2() == emitter);
			
			if (hasBullet && hasEmitter) {
				// Marks the contact as ignored so the bullet passes through the shooter.
				contact.setIgnored(true);
				System.out.println("zerou uma vez");
				return true;
			} else {
				return false;
			}
		}
	
		// **** Getters and Setters ****
		
		public DynamicPhysicsNode getEmitter() {
			return emitter;
		}
	
		public DynamicPhysicsNode getBullet() {
			return bullet;
		}
	
		public void setEmitter(DynamicPhysicsNode emitter) {
			this.emitter = emitter;
		}
	
		public void setBullet(DynamicPhysicsNode bullet) {
			this.bullet = bullet;
		}
	}
	
	private class BulletHitAction implements InputActionInterface {
		private DynamicPhysicsNode bulletNode;
		
		@Override
		public void performAction(InputActionEvent evt) {
			// Takes whichever node of the contact is not the bullet as the node that was hit.
			PhysicsNode node = ((ContactInfo) evt.getTriggerData()).getNode1();
			if(node == bulletNode)
				node = ((ContactInfo) evt.getTriggerData()).getNode2();
			
			// Compares against the enclosing Bullet's emitter, so touching the shooter does not
			// end the flight.
			if(node != emitter) {
				Bullet.this.reset();
			}		
		}
	
		public DynamicPhysicsNode getBulletNode() {
			return bulletNode;
		}
	
		public void setBulletNode(DynamicPhysicsNode bulletNode) {
			this.bulletNode = bulletNode;
		}
	}

	public boolean isInUse() {
		return inUse;
	}
	
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}	
}
