/*
 * Runs GroovyTest.main on a daemon thread, feeds standard input from a pipe and captures standard
 * output. It then types three lines and counts the 'Teste update' markers that are printed.
 */
package gcore.scripting;

import static org.junit.Assert.assertEquals;

import gcore.Screen;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GroovyTestTest {

	@Test
	public void updatesTheScriptOncePerNumberTyped() throws Exception {
		PipedOutputStream typed = new PipedOutputStream();
		System.setIn(new PipedInputStream(typed));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		Thread program = new Thread(() -> {
			try {
				GroovyTest.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		program.setDaemon(true);
		program.start();
		typed.write("1\n2 x\n3\n".getBytes());
		typed.flush();
		// Splitting on the marker gives one more piece than there are matches, so more than 4
		// pieces means at least four updates. The extra half second checks that no further update
		// follows.
		Screen.await(() -> printed.toString().split("Teste update").length > 4);
		Screen.sleep(500);
		// one update before the first number, then one for each of the three numbers
		assertEquals(5, printed.toString().split("Teste update").length);
	}
}
