package gcore;

import java.awt.AWTException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Drives a game under test on the X display: answers its settings dialog with OK, presses keys
 * and reads pixels. Games run until the test JVM ends, since stopping one exits the JVM.
 */
public final class Screen {
	private static Robot robot;

	public static synchronized Robot robot() {
		if (robot == null) {
			try {
				robot = new Robot();
			} catch (AWTException e) {
				throw new RuntimeException(e);
			}
			Thread clicker = new Thread(() -> {
				while (true) {
					for (Window window : Window.getWindows())
						if (window.isShowing())
							clickOk(window);
					sleep(300);
				}
			});
			clicker.setDaemon(true);
			clicker.start();
		}
		return robot;
	}

	private static void clickOk(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && "ok".equalsIgnoreCase(((AbstractButton) c).getText()))
				SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
			else if (c instanceof Container)
				clickOk((Container) c);
		}
	}

	/** Starts a program's main in a thread of its own, the way its README command does. */
	public static void start(Class<?> program, String... args) {
		robot();
		Thread game = new Thread(() -> {
			try {
				program.getMethod("main", String[].class).invoke(null, (Object) args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		game.setDaemon(true);
		game.start();
	}

	/** Gives the keyboard to the game window of this title (the X server here has no window manager). */
	public static void focus(String title) throws Exception {
		new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^" + title + "$", "windowfocus")
				.inheritIO().start().waitFor();
	}

	public static Color centre(int dx, int dy) {
		return robot().getPixelColor(Toolkit.getDefaultToolkit().getScreenSize().width / 2 + dx,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 + dy);
	}

	public static void press(int key, long millis) {
		robot().keyPress(key);
		sleep(millis);
		robot().keyRelease(key);
		sleep(300);
	}

	/** Waits up to 30 seconds for the condition. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !Boolean.TRUE.equals(condition.call()); i++)
			sleep(100);
		if (!condition.call())
			throw new AssertionError("timed out");
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
