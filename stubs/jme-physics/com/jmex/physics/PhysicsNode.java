/*
 * Stand-in for jME Physics 2 (com.jmex.physics), which no registry serves: see PhysicsSpace.
 */
package com.jmex.physics;

import com.jme.bounding.BoundingBox;
import com.jme.input.ActionTrigger;
import com.jme.input.InputHandler;
import com.jme.input.action.InputActionEvent;
import com.jme.input.action.InputActionInterface;
import com.jme.input.util.SyntheticButton;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jmex.physics.contact.ContactInfo;
import com.jmex.physics.material.Material;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene node that takes part in a physics space; its children's bounds are its shape.
 */
public abstract class PhysicsNode extends Node {

    private static final long serialVersionUID = 1L;

    private Material material = new Material();
    private boolean active = true;
    private boolean triangleAccurate;
    private final CollisionButton collisionEventHandler = new CollisionButton();
    PhysicsSpace space;

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * An inactive node neither moves nor touches anything.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Takes this node out of its space for good.
     */
    public void delete() {
        space.nodes.remove(this);
    }

    public void generatePhysicsGeometry() {
        generatePhysicsGeometry(false);
    }

    /**
     * Gives a bounding box to each child geometry that has no bound. A triangle accurate node
     * touches others only where their triangles meet, the others where their bounds meet.
     */
    public void generatePhysicsGeometry(boolean triangleAccurate) {
        this.triangleAccurate = triangleAccurate;
        bound(this);
        updateGeometricState(0, true);
    }

    private static void bound(Spatial spatial) {
        if (spatial instanceof Node) {
            for (int i = 0; i < ((Node) spatial).getQuantity(); i++)
                bound(((Node) spatial).getChild(i));
        } else if (spatial instanceof Geometry && ((Geometry) spatial).getModelBound() == null) {
            ((Geometry) spatial).setModelBound(new BoundingBox());
            ((Geometry) spatial).updateModelBound();
        }
    }

    boolean touches(PhysicsNode other) {
        return getWorldBound() != null && other.getWorldBound() != null
                && hasCollision(other, triangleAccurate || other.triangleAccurate);
    }

    /**
     * The button that fires, with a ContactInfo as its trigger data, each time this node touches
     * another. Its actions run at once, inside the physics step.
     */
    public SyntheticButton getCollisionEventHandler() {
        return collisionEventHandler;
    }

    void collide(ContactInfo info) {
        collisionEventHandler.fire(info);
    }

    private static class CollisionButton extends SyntheticButton {
        private final List<ContactTrigger> triggers = new ArrayList<ContactTrigger>();

        CollisionButton() {
            super("collision");
        }

        @Override
        protected void createTrigger(InputHandler handler, InputActionInterface action, boolean allowRepeats) {
            triggers.add(new ContactTrigger(handler, action, allowRepeats));
        }

        void fire(ContactInfo info) {
            // an action may remove its trigger
            for (ContactTrigger trigger : new ArrayList<ContactTrigger>(triggers))
                trigger.fire(info);
        }

        private class ContactTrigger extends ActionTrigger {
            private ContactInfo info;

            ContactTrigger(InputHandler handler, InputActionInterface action, boolean allowRepeats) {
                super(handler, getName(), action, allowRepeats);
            }

            void fire(ContactInfo info) {
                if (inputHandler.isEnabled()) {
                    this.info = info;
                    performAction(new InputActionEvent());
                }
            }

            @Override
            protected void putTriggerInfo(InputActionEvent event, int invocationIndex) {
                super.putTriggerInfo(event, invocationIndex);
                event.setTriggerPressed(true);
                event.setTriggerData(info);
            }

            @Override
            public void checkActivation(char character, int buttonIndex, float position, float delta,
                    boolean pressed, Object data) {
            }

            @Override
            protected String getDeviceName() {
                return CollisionButton.this.getDeviceName();
            }

            @Override
            protected void remove() {
                super.remove();
                triggers.remove(this);
            }
        }
    }
}
