import static org.junit.Assert.assertTrue;

import gcore.Screen;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class TestLightsTest {

	@Test
	public void keysToggleTheLightTerms() throws Exception {
		Screen.start(TestLights.class);
		Screen.await(() -> Screen.centre(0, 0).equals(Color.BLACK));
		Screen.sleep(3000);
		System.out.println("start " + Screen.centre(0, 0));
		Screen.press(KeyEvent.VK_1, 200);
		System.out.println("ambient " + Screen.centre(0, 0));
		Screen.press(KeyEvent.VK_2, 200);
		System.out.println("amb+diffuse " + Screen.centre(0, 0));
		Screen.press(KeyEvent.VK_1, 200);
		System.out.println("diffuse " + Screen.centre(0, 0));
	}
}
