/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics.contact;

import com.jmex.physics.PhysicsNode;

/**
 * The trigger data of a collision event: the two nodes that touched.
 */
public class ContactInfo {

    private final PhysicsNode node1;
    private final PhysicsNode node2;

    public ContactInfo(PhysicsNode node1, PhysicsNode node2) {
        this.node1 = node1;
        this.node2 = node2;
    }

    public PhysicsNode getNode1() {
        return node1;
    }

    public PhysicsNode getNode2() {
        return node2;
    }
}
