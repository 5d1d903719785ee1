/*
 * Stand-in for jME Physics 2's PhysicsSpace (com.jmex.physics), which no registry serves. It is
 * not a physics engine: dynamic nodes fall under gravity and the forces added to them, touch
 * other nodes where their bounds (or, for triangle accurate nodes, their triangles) meet, rest on
 * top of what they touch and are carried there by their material's surface motion. Contacts go
 * through the contact callbacks, then fire both nodes' collision buttons.
 */
package com.jmex.physics;

import com.jme.math.Vector3f;
import com.jmex.physics.contact.ContactCallback;
import com.jmex.physics.contact.ContactInfo;
import com.jmex.physics.contact.PendingContact;

import java.util.ArrayList;
import java.util.List;

public class PhysicsSpace {

    private static final Vector3f GRAVITY = new Vector3f(0, -9.81f, 0);

    /** The space advances in steps of this length, so a push is the same at any frame rate. */
    private static final float STEP = 1 / 60f;

    /** The time that the steps so far have not used. */
    private float pending;

    final List<PhysicsNode> nodes = new ArrayList<PhysicsNode>();
    private final List<PhysicsUpdateCallback> updateCallbacks = new ArrayList<PhysicsUpdateCallback>();
    private final List<ContactCallback> contactCallbacks = new ArrayList<ContactCallback>();

    public static PhysicsSpace create() {
        return new PhysicsSpace();
    }

    public DynamicPhysicsNode createDynamicNode() {
        DynamicPhysicsNode node = new DynamicPhysicsNode();
        node.space = this;
        nodes.add(node);
        return node;
    }

    public StaticPhysicsNode createStaticNode() {
        StaticPhysicsNode node = new StaticPhysicsNode();
        node.space = this;
        nodes.add(node);
        return node;
    }

    public void addToUpdateCallbacks(PhysicsUpdateCallback callback) {
        updateCallbacks.add(callback);
    }

    public List<ContactCallback> getContactCallbacks() {
        return contactCallbacks;
    }

    /**
     * Advances by as many steps as the elapsed time in seconds holds, with what earlier calls left.
     */
    public void update(float time) {
        pending += time;
        for (PhysicsNode node : nodes)
            if (node instanceof DynamicPhysicsNode)
                ((DynamicPhysicsNode) node).forceUnused = pending < STEP;
        for (; pending >= STEP; pending -= STEP)
            step(STEP);
    }

    private void step(float time) {
        for (PhysicsUpdateCallback callback : updateCallbacks)
            callback.beforeStep(this, time);
        List<PhysicsNode> active = new ArrayList<PhysicsNode>();
        for (PhysicsNode node : nodes) {
            if (node.isActive()) {
                active.add(node);
                if (node instanceof DynamicPhysicsNode)
                    ((DynamicPhysicsNode) node).move(GRAVITY, time);
            }
        }
        for (int i = 0; i < active.size(); i++) {
            for (int j = i + 1; j < active.size(); j++) {
                PhysicsNode a = active.get(i), b = active.get(j);
                if (a instanceof DynamicPhysicsNode || b instanceof DynamicPhysicsNode)
                    contact(a, b, time);
            }
        }
        for (PhysicsUpdateCallback callback : updateCallbacks)
            callback.afterStep(this, time);
    }

    private void contact(PhysicsNode a, PhysicsNode b, float time) {
        if (!a.touches(b))
            return;
        PendingContact contact = new PendingContact(a, b);
        for (ContactCallback callback : contactCallbacks)
            if (callback.adjustContact(contact))
                break;
        if (contact.isIgnored())
            return;
        if (a instanceof DynamicPhysicsNode)
            ((DynamicPhysicsNode) a).restOn(b, time);
        if (b instanceof DynamicPhysicsNode)
            ((DynamicPhysicsNode) b).restOn(a, time);
        ContactInfo info = new ContactInfo(a, b);
        a.collide(info);
        b.collide(info);
    }
}
