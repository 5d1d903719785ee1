/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics;

/**
 * Told before and after each step of a physics space.
 */
public interface PhysicsUpdateCallback {

    void beforeStep(PhysicsSpace space, float time);

    void afterStep(PhysicsSpace space, float time);
}
