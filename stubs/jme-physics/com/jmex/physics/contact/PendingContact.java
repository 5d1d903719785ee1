/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics.contact;

import com.jmex.physics.PhysicsNode;

/**
 * A contact found in a step and not yet resolved; an ignored one is dropped.
 */
public class PendingContact extends ContactInfo {

    private boolean ignored;

    public PendingContact(PhysicsNode node1, PhysicsNode node2) {
        super(node1, node2);
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
}
