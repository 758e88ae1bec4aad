// Stand-in for the cn.zipper.framwork framework: random numbers.
package cn.zipper.framwork.utils;

import java.util.Random;

public final class RandomUtils {
	private static final Random random = new Random();

	/**
	 * A number from 0 up to, not including, n.
	 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
