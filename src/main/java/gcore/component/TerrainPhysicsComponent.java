/*
 * Puts the terrain page into a static node of the owner state's physics space and builds collision
 * geometry from it. The owner's TerrainComponent must already hold its page when init runs.
 */
package gcore.component;

import com.jmex.physics.StaticPhysicsNode;

import gcore.annotation.OnAdd;

public class TerrainPhysicsComponent extends AbstractComponent {

    private StaticPhysicsNode staticNode;

    @OnAdd
    public void init() {
        active = false;
        staticNode = getOwnerObject().getState().getPhysicsSpace().createStaticNode();
        staticNode.attachChild( getOwner().getComponent( TerrainComponent.class ).getTerrainPage() );
        staticNode.generatePhysicsGeometry( true );
    }

    @Override
    public void simpleUpdate(float tpf) {

    }

    public StaticPhysicsNode getStaticNode() {
        return staticNode;
    }

}
