// Stand-in for the cn.zipper.framwork framework: reads a whole response stream into memory.
package cn.zipper.framwork.io.network;

import cn.zipper.framwork.utils.Progress;
import cn.zipper.framwork.utils.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ResponseReader {
	private final InputStream input;
	private final ProgressListener listener;

	/**
	 * The listener, if not null, is told about each chunk read.
	 */
	public ResponseReader(InputStream input, ProgressListener listener) {
		this.input = input;
		this.listener = listener;
	}

	/**
	 * Reads up to the end of the stream.
	 */
	public byte[] getData() throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Progress progress = new Progress();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = input.read(buffer)) != -1) {
			output.write(buffer, 0, n);
			if (listener != null) {
				progress.setData(Arrays.copyOf(buffer, n));
				progress.setCurrent(output.size());
				listener.onProgress(progress);
			}
		}
		return output.toByteArray();
	}

	public void close() {
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
