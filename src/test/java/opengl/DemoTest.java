/*
 * Starts Demo and checks that the screen centre turns red.
 */
package opengl;

import static org.junit.Assert.assertEquals;

import gcore.Screen;

import java.awt.Color;

import org.junit.Test;

public class DemoTest {

	@Test
	public void drawsARedSquare() throws Exception {
		Screen.start(Demo.class);
		Screen.await(() -> Screen.centre(0, 0).equals(Color.RED));
		// The centre must still be red after this pause.
		Screen.sleep(500);
		assertEquals(Color.RED, Screen.centre(0, 0));
	}
}
