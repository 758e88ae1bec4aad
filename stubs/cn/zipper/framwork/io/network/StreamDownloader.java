// Stand-in for the cn.zipper.framwork framework: copies a stream chunk by chunk, reporting progress.
package cn.zipper.framwork.io.network;

import cn.zipper.framwork.utils.Progress;
import cn.zipper.framwork.utils.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class StreamDownloader {
	private final InputStream input;
	private final ProgressListener listener;
	private final Progress progress = new Progress();
	private volatile boolean stopped;

	public StreamDownloader(InputStream input, ProgressListener listener) {
		this.input = input;
		this.listener = listener;
	}

	public Progress getProgress() {
		return progress;
	}

	/**
	 * Reads chunks of at most chunkSize bytes to the end of the stream. For each chunk the
	 * progress gets the chunk as its data, its length is added to the current count and the
	 * listener is called. True when the end was reached, false when stopped or on a read error.
	 */
	public boolean download(long total, int chunkSize) {
		progress.setTotal(total);
		byte[] buffer = new byte[chunkSize];
		try {
			int n;
			while (!stopped && (n = input.read(buffer)) != -1) {
				progress.setData(Arrays.copyOf(buffer, n));
				progress.setCurrent(progress.getCurrent() + n);
				if (listener != null) {
					listener.onProgress(progress);
				}
			}
			return !stopped;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * May be called from another thread; download returns after the chunk in hand.
	 */
	public void stop() {
		stopped = true;
	}

	public void close() {
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
