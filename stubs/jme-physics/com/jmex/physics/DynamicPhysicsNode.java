/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics;

import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingSphere;
import com.jme.bounding.BoundingVolume;
import com.jme.intersection.TrianglePickResults;
import com.jme.math.Ray;
import com.jme.math.Vector3f;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Sphere;

/**
 * A physics node moved by gravity, by the forces added to it and by the surface motion of its
 * material while it rests on another node.
 */
public class DynamicPhysicsNode extends PhysicsNode {

    private static final long serialVersionUID = 1L;

    private float mass = 1;
    private final Vector3f force = new Vector3f();
    private final Vector3f velocity = new Vector3f();
    /** Set when a frame ran no step: a force added in a later frame replaces the unused one. */
    boolean forceUnused;

    public void setMass(float mass) {
        this.mass = mass;
    }

    /**
     * The force acts during the next step only. Forces added in one frame add up; a held force,
     * added again each frame, acts once in each step however many frames a step takes.
     */
    public void addForce(Vector3f force) {
        if (forceUnused)
            this.force.zero();
        forceUnused = false;
        this.force.addLocal(force);
    }

    public Vector3f getLinearVelocity(Vector3f store) {
        return (store == null ? new Vector3f() : store).set(velocity);
    }

    /**
     * Adds an invisible sphere of diameter 1 to the node's shape.
     */
    public Spatial createSphere(String name) {
        Sphere sphere = new Sphere(name, 8, 8, 0.5f);
        sphere.setModelBound(new BoundingSphere());
        sphere.updateModelBound();
        sphere.setCullHint(CullHint.Always);
        attachChild(sphere);
        return sphere;
    }

    void move(Vector3f gravity, float time) {
        velocity.addLocal(force.divideLocal(mass).addLocal(gravity).multLocal(time));
        force.zero();
        getLocalTranslation().addLocal(velocity.mult(time));
        updateGeometricState(0, true);
    }

    /**
     * When this node stands on top of the other and has sunk into it, lifts it back onto the
     * other's surface and stops its fall; while on top it is carried by its surface motion.
     */
    void restOn(PhysicsNode other, float time) {
        BoundingVolume bound = getWorldBound();
        BoundingVolume otherBound = other.getWorldBound();
        Vector3f center = bound.getCenter();
        Ray down = new Ray(new Vector3f(center.x, otherBound.getCenter().y + extentY(otherBound) + 1, center.z),
                new Vector3f(0, -1, 0));
        TrianglePickResults picks = new TrianglePickResults();
        picks.setCheckDistance(true);
        other.findPick(down, picks);
        if (picks.getNumber() == 0 || Float.isInfinite(picks.getPickData(0).getDistance()))
            return;
        float surface = down.getOrigin().y - picks.getPickData(0).getDistance();
        if (center.y < surface)
            return;
        float bottom = center.y - extentY(bound);
        if (bottom < surface) {
            getLocalTranslation().y += surface - bottom;
            velocity.y = Math.max(velocity.y, 0);
        }
        getLocalTranslation().addLocal(getLocalRotation().mult(getMaterial().getSurfaceMotion()).multLocal(time));
        updateGeometricState(0, true);
    }

    private static float extentY(BoundingVolume bound) {
        return bound instanceof BoundingBox ? ((BoundingBox) bound).yExtent : ((BoundingSphere) bound).getRadius();
    }
}
