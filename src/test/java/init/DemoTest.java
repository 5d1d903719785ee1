package init;

import com.jme.math.Vector3f;

import gcore.GameManager;
import gcore.Screen;
import gcore.gamestate.GameState;
import gcore.component.DynamicPhysicsComponent;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class DemoTest {

	static Vector3f at(String object) {
		return GameManager.getCurrent().getObject(object).getComponent(DynamicPhysicsComponent.class).getNode()
				.getLocalTranslation().clone();
	}

	static void print(com.jme.scene.Spatial s, String in) {
		System.out.println("TREE " + in + s.getClass().getSimpleName() + " " + s.getName() + " wb=" + s.getWorldBound());
		if (s instanceof com.jme.scene.Node && ((com.jme.scene.Node)s).getChildren() != null) for (com.jme.scene.Spatial c : ((com.jme.scene.Node)s).getChildren()) print(c, in + "  ");
	}

	@Test
	public void playerWalksJumpsAndShoots() throws Exception {
		Screen.start(Demo.class);
		Screen.await(() -> GameManager.getCurrent() != null);
		GameState state = GameManager.getCurrent();
		for (int i = 0; i < 6; i++) {
			System.out.println("player " + at("player") + " boid1 " + at("boid1") + " boid2 " + at("boid2"));
			Screen.sleep(500);
		}
		Screen.focus("Sample");
		Screen.press(KeyEvent.VK_W, 1000);
		System.out.println("after W player " + at("player"));
		Screen.press(KeyEvent.VK_SPACE, 100);
		for (int i = 0; i < 5; i++) { System.out.println("jump player " + at("player")); Screen.sleep(200); }
		Screen.press(KeyEvent.VK_CONTROL, 100);
		component.sling.BulletComponent bc = GameManager.getCurrent().getObject("player").getComponent(component.sling.BulletComponent.class);
		java.lang.reflect.Field f = bc.getClass().getDeclaredField("bullets"); f.setAccessible(true);
		java.util.List<component.sling.Bullet> bullets = (java.util.List) f.get(bc);
		for (int i = 0; i < 10; i++) { StringBuilder sb = new StringBuilder("bullets "); for (component.sling.Bullet bu : bullets) sb.append(bu.isInUse() ? (bu.getQuantity() > 0 ? bu.getChild(0).getLocalTranslation().toString() : "?") : "-").append(' '); System.out.println(sb + " player " + at("player")); Screen.sleep(100); }
		for (int i = 0; i < 5; i++) { System.out.println("boids " + at("boid1") + " " + at("boid2")+ " " + at("boid3")); Screen.sleep(500); }
	}
}
