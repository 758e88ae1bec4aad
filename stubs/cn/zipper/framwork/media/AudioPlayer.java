// Stand-in for the cn.zipper.framwork framework: plays an audio file with MediaPlayer.
package cn.zipper.framwork.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public final class AudioPlayer {
	private MediaPlayer player;

	/**
	 * False when nothing is prepared, also after release.
	 */
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Drops the file prepared before and prepares this one; on failure nothing is prepared.
	 */
	public void prepare(File file, MediaPlayer.OnCompletionListener listener) {
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(listener);
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			release();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			release();
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
