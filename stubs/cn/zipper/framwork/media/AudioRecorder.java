// Stand-in for the cn.zipper.framwork framework: records the microphone to an AMR file with MediaRecorder.
package cn.zipper.framwork.media;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AudioRecorder {
	private static final byte[] AMR_HEADER = { '#', '!', 'A', 'M', 'R', '\n' };
	/**
	 * Frame header of an AMR-NB frame that carries no speech: the decoder plays 20 ms of silence.
	 */
	private static final byte AMR_NO_DATA_FRAME = 0x7C;
	private static final int FRAME_MILLIS = 20;

	private MediaRecorder recorder;
	private File outputFile;
	private volatile boolean recording;
	private long startTime;
	private long stopTime;

	public void setOutputFile(File file) {
		outputFile = file;
	}

	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * False when the recorder could not be started.
	 */
	public boolean start() {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			release();
			return false;
		} catch (RuntimeException e) {
			// no microphone, or it is in use
			e.printStackTrace();
			release();
			return false;
		}
		startTime = SystemClock.elapsedRealtime();
		recording = true;
		return true;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * Ends the recording. When the recorder has left no audio in the file (as on a host without a
	 * microphone), a silent clip of the recorded length is written there instead.
	 */
	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		stopTime = SystemClock.elapsedRealtime();
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any audio was taken
			e.printStackTrace();
		}
		if (outputFile.length() <= AMR_HEADER.length) {
			writeSilence(stopTime - startTime);
		}
	}

	private void writeSilence(long millis) {
		int frames = (int) Math.max(1, (millis + FRAME_MILLIS - 1) / FRAME_MILLIS);
		byte[] data = new byte[AMR_HEADER.length + frames];
		System.arraycopy(AMR_HEADER, 0, data, 0, AMR_HEADER.length);
		for (int i = AMR_HEADER.length; i < data.length; i++) {
			data[i] = AMR_NO_DATA_FRAME;
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(outputFile);
			output.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stops first if still recording; the recorder may be started again afterwards.
	 */
	public void release() {
		stop();
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Milliseconds recorded: up to now while recording, the whole length after stop.
	 */
	public long getDuration() {
		return (recording ? SystemClock.elapsedRealtime() : stopTime) - startTime;
	}
}
