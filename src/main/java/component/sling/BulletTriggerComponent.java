/*
 * Fires the owner's bullets in two ways: a charged shot when the left mouse button is released,
 * and a fixed shot of power 1000 on left control. Mouse travel while the button is held sets the
 * charge.
 */
package component.sling;

import com.jme.input.KeyBindingManager;
import com.jme.input.KeyInput;
import com.jme.input.MouseInput;

import gcore.annotation.OnAdd;
import gcore.component.AbstractComponent;

public class BulletTriggerComponent extends AbstractComponent {
	private static final String ATTACK = "attack";
	private BulletComponent bulletComponent;
	private float power = 0;
	
	@OnAdd
	public void init() {
		KeyBindingManager.getKeyBindingManager().set(ATTACK, KeyInput.KEY_LCONTROL);
		
		bulletComponent = getOwnerObject().getComponent(BulletComponent.class);
	}
	
	@Override
	protected void simpleUpdate(float tpf) {
		if(!MouseInput.get().isButtonDown(0)) {
			if(power != 0) {
				bulletComponent.fireBullet(power);
				System.out.println(power);
			}
			power = 0;
		} else {
			// Each unit the mouse moves down while held adds 4 to power, so moving down 50 adds
			// 200; moving up lowers power and can make it negative.
			power -= MouseInput.get().getYDelta() * 4;
		}
		
		// Passing false disables repeat, so holding control fires only once per press.
		if(KeyBindingManager.getKeyBindingManager().isValidCommand(ATTACK, false)) {
			bulletComponent.fireBullet(1000);
		}
	}
}
