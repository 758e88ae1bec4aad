// Stand-in for the cn.zipper.framwork framework: file checks and copies by path.
package cn.zipper.framwork.io.file;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileHelper {

	/**
	 * False for a null path.
	 */
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * False for a null path or a file that could not be deleted.
	 */
	public static boolean delete(String path) {
		return path != null && new File(path).delete();
	}

	/**
	 * Copies src over dst, making dst's folders first. False when the copy failed.
	 */
	public static boolean copy(String src, String dst) {
		File target = new File(dst);
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(src);
			output = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(input);
			closeQuietly(output);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
