/*
 * Drives the lights demo with keys and reads pixels back. The centre starts black. Key 1 toggles a
 * red term and key 2 a green one, each pressed again to turn it off. With 3 on, presses of 4 and 5
 * change the shininess while highlight counts bright-blue pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gcore.Screen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TestLightsTest {

	/** Pixels of the sphere's neighbourhood whose blue (the specular term) is bright. */
	static int highlight() {
		BufferedImage shot = Screen.robot().createScreenCapture(new Rectangle(312, 184, 400, 400));
		int count = 0;
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 400; y++)
				count += (shot.getRGB(x, y) & 0xff) > 60 ? 1 : 0;
		return count;
	}

	@Test
	public void keysToggleTheTermsAndShininessStaysInRange() throws Exception {
		Screen.start(TestLights.class);
		Screen.sleep(5000);
		assertTrue(Screen.centre(0, 0).equals(Color.BLACK));
		Screen.press(KeyEvent.VK_1, 100);
		Color ambient = Screen.centre(0, 0);
		// Only red may show with key 1 on, and only green with key 2 below.
		assertTrue(ambient.getRed() > 200 && ambient.getGreen() == 0 && ambient.getBlue() == 0);
		Screen.press(KeyEvent.VK_1, 100);
		Screen.press(KeyEvent.VK_2, 100);
		Color diffuse = Screen.centre(0, 0);
		assertTrue(diffuse.getRed() == 0 && diffuse.getGreen() > 50 && diffuse.getBlue() == 0);
		Screen.press(KeyEvent.VK_2, 100);

		Screen.press(KeyEvent.VK_3, 100);
		for (int i = 0; i < 4; i++)
			Screen.press(KeyEvent.VK_4, 50);
		int at10 = highlight();
		for (int i = 0; i < 2; i++)
			Screen.press(KeyEvent.VK_4, 50);
		int at0 = highlight();
		Screen.press(KeyEvent.VK_5, 50);
		// lower shininess spreads the highlight; it stops at 0, so one press of 5 gives 10 again
		assertTrue(at10 > 0 && at0 > at10);
		// An exact match holds only if the two extra presses of 4 stopped at the floor, so that
		// one press of 5 returns to the at10 state.
		assertEquals(at10, highlight());
	}
}
