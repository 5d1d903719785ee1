package gcore.scripting;

import java.util.Scanner;

/**
 * Reads what the user types on standard input.
 */
public class Keyboard {
	private static final Scanner in = new Scanner(System.in);

	/**
	 * Waits for the next whole number typed, skipping any other word.
	 */
	public static int readInt() {
		while (!in.hasNextInt())
			in.next();
		return in.nextInt();
	}
}
