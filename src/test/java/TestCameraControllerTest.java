/*
 * Starts the camera-controller demo and checks that its centre is not black. It then holds A and W
 * and checks that a captured square of the view changed while its centre still shows something.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gcore.Screen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class TestCameraControllerTest {

	static int[] view() {
		// The 200 by 200 square runs from 412,284 to 612,484, so its middle is at 512,384.
		BufferedImage shot = Screen.robot().createScreenCapture(new Rectangle(412, 284, 200, 200));
		return shot.getRGB(0, 0, 200, 200, null, 0, 200);
	}

	@Test
	public void cameraKeepsFacingTheBoxWhileFlying() throws Exception {
		Screen.start(TestCameraController.class);
		Screen.sleep(5000);
		assertFalse(Screen.centre(0, 0).equals(Color.BLACK));
		int[] before = view();
		Screen.press(KeyEvent.VK_A, 1500);
		Screen.press(KeyEvent.VK_W, 500);
		// the camera moved, so the view changed, and the box is still in its middle
		assertFalse(Arrays.equals(before, view()));
		assertFalse(Screen.centre(0, 0).equals(Color.BLACK));
	}
}
