package com.zalsalin.soybottle.uploader;

import com.zalsalin.soybottle.uploader.UploadManager.UploadStatus;
import com.zalsalin.soybottle.uploader.model.UploadFileInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Uploads one file over a socket to uploadInfo.ip:port; the subclass speaks the protocol in
 * upload(). A failed attempt is tried again on a new socket, up to MAX_RETRY_COUNT attempts.
 */
public abstract class UploadThread extends Thread {

	/**
	 * retryCount lives on uploadInfo and is never reset here, so running the same info again gets
	 * only the attempts left.
	 */
	private static final int MAX_RETRY_COUNT = 3;
	/**
	 * 30 s, used both for connecting and for each blocking read.
	 */
	private static final int TIMEOUT = 30 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;

	protected UploadFileInfo uploadInfo;
	protected OutputStream output;
	protected BufferedReader input;
	/**
	 * volatile so that a write from another thread is seen by the loops below.
	 */
	protected volatile boolean stopped;

	private UploadListener uploadListener;
	private Socket socket;

	public UploadThread(UploadFileInfo uploadInfo, UploadListener uploadListener) {
		this.uploadInfo = uploadInfo;
		this.uploadListener = uploadListener;
	}

	/**
	 * @return true when the server holds the whole file
	 */
	public abstract boolean upload();

	@Override
	public void run() {
		uploadInfo.status = UploadStatus.UPLOAD_STATUS_UPLOADING;
		boolean success = false;
		// An IOException and a false from upload() each count as one attempt.
		while (!success && !stopped && uploadInfo.retryCount < MAX_RETRY_COUNT) {
			try {
				socket = new Socket();
				socket.connect(new InetSocketAddress(uploadInfo.ip, uploadInfo.port), TIMEOUT);
				socket.setSoTimeout(TIMEOUT);
				output = socket.getOutputStream();
				input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				success = upload();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Every attempt gets a new socket, and the streams are dropped so nothing writes
				// to a closed one.
				close();
			}
			if (!success) {
				uploadInfo.retryCount++;
			}
		}
		
		if (success) {
			uploadInfo.percent = 100;
			uploadInfo.status = UploadStatus.UPLOAD_STATUS_SUCCESS;
			uploadListener.onSuccess(uploadInfo);
		} else {
			// A stop also ends here and is reported through onFailed.
			uploadInfo.status = UploadStatus.UPLOAD_STATUS_FAILED;
			uploadListener.onFailed(uploadInfo);
		}
	}

	private void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		socket = null;
		output = null;
		input = null;
	}

	/**
	 * Sends the file from position to its end, reporting progress after each block.
	 * 
	 * @return false when stopped or the file cannot be read or sent
	 */
	protected final boolean writeFrom(long position) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(uploadInfo.localPath, "r");
			file.seek(position);
			byte[] buffer = new byte[BUFFER_SIZE];
			// Counts from position, so progress after a resume includes what the server already
			// held.
			long uploadedLength = position;
			int count;
			while (!stopped && (count = file.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				uploadedLength += count;
				// For example, 4096 of 8192 bytes gives 50.
				uploadInfo.percent = uploadedLength * 100 / uploadInfo.length;
				uploadListener.onUploading(uploadInfo, uploadedLength);
			}
			output.flush();
			// A stop partway through returns false, so the attempt counts as failed.
			return !stopped;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Reads key's value from a reply of "key=value;" pairs; null when the key is missing.
	 */
	protected final String extractValue(String line, String key) {
		// The leading ';' lets the first pair match like the others and keeps "id=" from matching
		// inside "uid=".
		String fields = ";" + line;
		String field = ";" + key + "=";
		int start = fields.indexOf(field);
		if (start < 0) {
			return null;
		}
		start += field.length();
		int end = fields.indexOf(';', start);
		// The value runs to the next ';' or to the end, and the spaces around it are trimmed.
		return (end < 0 ? fields.substring(start) : fields.substring(start, end)).trim();
	}

	/**
	 * Like extractValue, but -1 when the key is missing or not a number.
	 */
	protected final int extractInt(String line, String key) {
		try {
			// parseInt(null) throws NumberFormatException, so a missing key also gives -1.
			return Integer.parseInt(extractValue(line, key));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
