/*
 * Downloads an APK over HTTP on the calling thread into SoySauceFactor.apk at the external storage
 * root, and reports to a Handler. It sends what 1 with arg1 as a percent after each chunk, 2 when
 * the read ends without cancellation, and -1 on any exception.
 */
package com.zalsalin.soybottle.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ApkDownloader {
	
	Handler handler = null;
	/**
	 * Volatile because the cancel button clears it from another thread; the copy loop then breaks
	 * at its next read, and the completion message is skipped.
	 */
	volatile boolean running = false;
	
	public ApkDownloader(Handler handler) {
		super();
		this.handler = handler;
	}
	
	private void postStatus(int msg, int progress) {
		Message m = new Message();
		m.what = msg;
		m.arg1 = progress;

		if (handler != null) {
			handler.sendMessage(m);
		}
	}
	
    public final void download(final String path) {
		float total = 0;
		running = true;
		
		HttpClient client = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(path);
		try {
			HttpResponse rsp = client.execute(httpget);
			HttpEntity entity = rsp.getEntity();
			float length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fos = null;
			if (is != null) {
				File file = new File(
						Environment.getExternalStorageDirectory(), "SoySauceFactor.apk");
				fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					if (running == false) {
						break;
					}
					fos.write(buf, 0, ch);
					total += ch;
					// The percent is bytes so far over Content-Length, truncated: 1024 of 2048000
					// bytes gives 0, and the full length gives 100.
					postStatus(1, (int) (100 * total / length));
				}
			}
			if (running == true) {
				postStatus(2, 0);
			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}
		} catch (Exception e) {
			postStatus(-1, 0);
		}
    }
}
