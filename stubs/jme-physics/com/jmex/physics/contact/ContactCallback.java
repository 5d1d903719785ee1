/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics.contact;

/**
 * Sees each contact before the space resolves it.
 */
public interface ContactCallback {

    /**
     * @return true when this callback dealt with the contact, so later callbacks are skipped
     */
    boolean adjustContact(PendingContact contact);
}
