/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics.material;

import com.jme.math.Vector3f;

/**
 * The surface of a physics node. Its surface motion is the speed, in the node's own frame, at
 * which the node is carried along whatever it rests on.
 */
public class Material {

    public static final Material IRON = new Material();

    private final Vector3f surfaceMotion = new Vector3f();

    public Vector3f getSurfaceMotion() {
        return surfaceMotion;
    }

    public void setSurfaceMotion(Vector3f surfaceMotion) {
        this.surfaceMotion.set(surfaceMotion);
    }
}
