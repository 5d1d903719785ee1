/*
 * Steers a physics-driven flock member each frame by summing horizontal steering vectors into
 * motion and turning that sum into surface motion on its physics node. On its first update it
 * sorts the other game objects in the state into friends (same group), predators or prey by group
 * name, and keeps those lists afterwards. Each update adds fleeing from predators and a pull back
 * to the center first. Prey is chased only when those two left motion at zero, friend steering is
 * always added, and move applies the result.
 */
package component;

import com.jme.math.Vector3f;
import com.jme.scene.Spatial;

import gcore.annotation.Inject;
import gcore.annotation.OnAdd;
import gcore.component.AbstractComponent;
import gcore.component.DynamicPhysicsComponent;
import gcore.component.VisualComponent;
import gcore.object.GameObject;

import java.util.ArrayList;
import java.util.Collection;

public class BoidControllerPlus extends AbstractComponent{

	@Inject
	private DynamicPhysicsComponent physicsComponent;
	
	/**
	 * Given as a plain distance and squared by init, so it can be compared with squared lengths
	 * without square roots; for example 10 becomes 100.
	 */
	private float distance;
	private float speed = 1; 
	
	private boolean initialized = false;
	private float friendInfluence = 1.0f;
	/**
	 * Weights not only predator flight but also the pull toward the center and toward prey.
	 */
	private float predatorInfluence = 4.0f;
	
	/**
	 * Matched with String.contains against each object's group, so one string can name several
	 * groups.
	 */
	private String predatorTypes = "";
	private String preyTypes = "";
	
	private Spatial currentPrey;
	
	/**
	 * Scratch vectors shared by the steering methods; each method zeroes or overwrites them before
	 * use, so no value carries from one method to the next.
	 */
	private final Vector3f tempDistance = new Vector3f();
	private final Vector3f tempMotion = new Vector3f();
	
	/**
	 * Sum of all steering terms for the current update, cleared at the start of each update.
	 */
	private final Vector3f motion = new Vector3f();
	private final Vector3f center = new Vector3f();
	
	private final Collection<Spatial> friends = new ArrayList<Spatial>();
	private final Collection<Spatial> predators = new ArrayList<Spatial>();
	private final Collection<Spatial> preys = new ArrayList<Spatial>();
	
	@OnAdd
	public void init() {
		distance *= distance;
	}
	
	@Override
	public void simpleUpdate(float tpf) {
		if(initialized == false)
			initAttributes();
		
		// Motion is rebuilt from scratch each frame, so steering has no momentum between updates.
		motion.zero();
		
		computePredatorsInfluence();
		computeCenterInfluence();
		
		// Prey is considered only when neither predators nor the center pull added anything this
		// frame.
		if(motion.lengthSquared() == 0) {
			selectPrey();
			if(currentPrey != null)
				computePreyInfluence();
		}
			
		computeFriendsInfluence();

		move();
		
	}
	
	private void selectPrey() {
		// A new target is searched for when there is none or the current one has moved beyond the
		// squared distance.
		if(currentPrey == null || currentPrey.getWorldTranslation().subtract(physicsComponent.getNode().getLocalTranslation()).lengthSquared() > distance) {
			// Only prey whose squared distance is below 9999 (about 100 units) can be chosen; if
			// none is, currentPrey keeps its previous value, possibly null.
			float preyDistance = 9999;
			for (Spatial prey: preys) {
				// Keeps the nearest candidate: with prey at squared distances 50 and 20, the
				// second wins.
				float preyDistanceSquared = prey.getWorldTranslation().subtract(physicsComponent.getNode().getLocalTranslation()).lengthSquared();
				if(preyDistanceSquared < preyDistance) {
					preyDistance = preyDistanceSquared;
					this.currentPrey = prey;
				}
			}
		}
	}
	
	private void computePreyInfluence() {
		tempDistance.set(currentPrey.getWorldTranslation());
		tempDistance.subtractLocal(physicsComponent.getNode().getLocalTranslation());
		// Flattening y keeps every steering term on the horizontal plane.
		tempDistance.y = 0;
		
		tempDistance.normalizeLocal().multLocal(predatorInfluence);
		motion.addLocal(tempDistance);
	}
	
	protected void computeCenterInfluence() {
		tempDistance.set(center);
		tempDistance.subtractLocal(physicsComponent.getNode().getLocalTranslation());
		tempDistance.y = 0;
		// Squared threshold of 1000, so the pull starts only beyond about 31.6 units from the
		// center.
		if(tempDistance.lengthSquared() > 1000) {
			tempDistance.normalizeLocal().multLocal(predatorInfluence);
			motion.addLocal(tempDistance);
		}
	}

	private void computePredatorsInfluence() {
		tempDistance.zero();
		tempMotion.zero();
		for (Spatial enemy : predators) {
			tempDistance.set(physicsComponent.getNode().getLocalTranslation());
			tempDistance.subtractLocal(enemy.getWorldTranslation());
			tempDistance.y = 0;
			
			// Each predator inside the radius adds a unit vector pointing away from it; the sum is
			// normalised and scaled by predatorInfluence.
			if(tempDistance.lengthSquared() < distance) {
				tempDistance.normalizeLocal();
				tempMotion.addLocal(tempDistance);
			}
		}
		tempMotion.normalizeLocal();
		motion.addLocal(tempMotion.multLocal(predatorInfluence));
	}

	protected void computeFriendsInfluence() {
		tempDistance.zero();
		tempMotion.zero();

		for (Spatial friend : friends) {
			tempDistance.set(physicsComponent.getNode().getLocalTranslation());
			tempDistance.subtractLocal(friend.getWorldTranslation());
			tempDistance.y = 0;
			float distanceSquare = tempDistance.lengthSquared();

			tempDistance.normalizeLocal();

			// Below 16 (4 units) the friend pushes away; between 64 and 2048 (8 to about 45 units)
			// it pulls closer; in between only alignment applies.
			if(distanceSquare < 16)
				tempMotion.addLocal(tempDistance);
			else if(distanceSquare > 64 && distanceSquare < 2048)
				tempMotion.addLocal(tempDistance.negateLocal());
			
			// Aligns with each friend by adding the negated direction of its local Z axis.
			tempMotion.addLocal(friend.getWorldRotation().getRotationColumn(2).normalize().negateLocal());
		}
		
		tempMotion.normalizeLocal();
		motion.addLocal(tempMotion.multLocal(friendInfluence));
	}

	private void initAttributes() {
		// The flag is set first so the object lists are built only once.
		initialized = true;
		String group = getOwnerObject().getGroup();
		for (GameObject object : getState().getObjects()) {
			String objectGroup = object.getGroup();
			// An object outside this group is checked against predatorTypes before preyTypes, so a
			// group named in both counts as a predator.
			if(objectGroup.equals(group) && object != getOwnerObject()) {
				friends.add(object.getComponent(VisualComponent.class).getModel());
			} else if(predatorTypes.contains(objectGroup)) {
				predators.add(object.getComponent(VisualComponent.class).getModel());
			} else if(preyTypes.contains(objectGroup)) {
				preys.add(object.getComponent(VisualComponent.class).getModel());
			}
		}
	}
	
	private final void move() {
		if(motion.lengthSquared() != 0) {
			// Turns the node to face along the motion before driving it.
			physicsComponent.getNode().getLocalRotation().lookAt(motion.negate(), Vector3f.UNIT_Y);
			tempDistance.set(Vector3f.UNIT_Z);
			// Surface speed is the motion length times speed, applied along local Z.
			tempDistance.multLocal(motion.length() * speed);
			physicsComponent.getNode().getMaterial().setSurfaceMotion(tempDistance.negateLocal());
		} else {
			physicsComponent.getNode().getMaterial().setSurfaceMotion(Vector3f.ZERO);
		}	
	}
}
