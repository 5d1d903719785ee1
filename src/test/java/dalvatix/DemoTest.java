/*
 * Starts the Demo program on a thread of its own and follows the cargo's physics node. The cargo
 * must come to rest at a height of -3, rise above -2 while space is held with a peak upward speed
 * between 1.5 and 2.2, and settle back at -3 once space is released.
 */
package dalvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jmex.physics.DynamicPhysicsNode;

import gcore.GameManager;
import gcore.Screen;
import gcore.component.DynamicPhysicsComponent;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class DemoTest {

	@Test
	public void cargoRestsOnTheGroundAndSpaceLiftsItUnderTwoUnitsPerSecond() throws Exception {
		Screen.start(Demo.class);
		Screen.await(() -> GameManager.getCurrent() != null);
		DynamicPhysicsNode cargo = GameManager.getCurrent().getObject("cargo")
				.getComponent(DynamicPhysicsComponent.class).getNode();
		// the ground's top is at -3.5 and the cargo is a cube of side 1
		Screen.await(() -> Math.abs(cargo.getLocalTranslation().y + 3) < 0.05f);
		// The extra half second checks that the cargo stays at that height rather than passing
		// through it.
		Screen.sleep(500);
		assertEquals(-3, cargo.getLocalTranslation().y, 0.05f);

		Screen.focus("Dalvatix");
		Screen.robot().keyPress(KeyEvent.VK_SPACE);
		float climb = 0;
		for (int i = 0; i < 10; i++) {
			Screen.sleep(150);
			climb = Math.max(climb, cargo.getLinearVelocity(null).y);
		}
		Screen.robot().keyRelease(KeyEvent.VK_SPACE);
		assertTrue(cargo.getLocalTranslation().y > -2);
		assertTrue(climb > 1.5f && climb < 2.2f);
		Screen.await(() -> Math.abs(cargo.getLocalTranslation().y + 3) < 0.05f);
	}
}
