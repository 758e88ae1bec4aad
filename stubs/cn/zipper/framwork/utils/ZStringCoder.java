// Stand-in for the cn.zipper.framwork framework: turns paths, URLs and ids into file names.
package cn.zipper.framwork.utils;

public final class ZStringCoder {

	/**
	 * Replaces each character that a file name may not hold with "_", so "/a/b.amr" gives
	 * "_a_b.amr"; the same input always gives the same name.
	 */
	public static String encode(String src) {
		return src.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
	}
}
