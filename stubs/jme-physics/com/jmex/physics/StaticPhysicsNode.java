/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics;

/**
 * A physics node that never moves; dynamic nodes rest on it.
 */
public class StaticPhysicsNode extends PhysicsNode {

    private static final long serialVersionUID = 1L;
}
