/*
 * Applies an upward force to a physics body while the space key, bound to the "thrust" command, is
 * held; the component is updated every frame.
 */
package dalvatix;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.math.Vector3f;
import com.jmex.physics.DynamicPhysicsNode;

import gcore.annotation.Inject;
import gcore.component.AbstractComponent;
import gcore.component.DynamicPhysicsComponent;

public class CargoController extends AbstractComponent {
    
    @Inject 
    DynamicPhysicsComponent physics;
    
    private Vector3f speed = new Vector3f();

    public CargoController() {
        // The "thrust" binding is global to the key manager, so it is registered once, when the
        // component is built.
        KeyBindingManager.getKeyBindingManager().set( "thrust", KeyInput.KEY_SPACE );

    }
    
    @Override
    protected void simpleUpdate(float tpf) {
        DynamicPhysicsNode node = physics.getNode();
        
        // The existing speed vector is filled in place, so no vector is allocated each frame.
        node.getLinearVelocity(speed);
        
        // Thrust is skipped once upward speed reaches 2; passing true lets the command fire on
        // every frame the key stays down.
        if(speed.y < 2)
            if(KeyBindingManager.getKeyBindingManager().isValidCommand("thrust", true))
                node.addForce(Vector3f.UNIT_Y.mult(20));
    }
    
}
