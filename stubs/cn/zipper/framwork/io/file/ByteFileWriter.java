// Stand-in for the cn.zipper.framwork framework: writes byte chunks to a file.
package cn.zipper.framwork.io.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ByteFileWriter {
	private final FileOutputStream output;

	/**
	 * With append the chunks go after the file's present content, otherwise they replace it.
	 */
	public ByteFileWriter(File file, boolean append) throws FileNotFoundException {
		output = new FileOutputStream(file, append);
	}

	/**
	 * A failed write throws an unchecked exception, so the transfer that feeds it stops.
	 */
	public void write(byte[] data) {
		try {
			output.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void close() {
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
