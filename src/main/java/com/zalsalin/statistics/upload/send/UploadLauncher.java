/*
 * Starts a background FeedbackUploadThread for one feedback record and returns at once without
 * waiting for the outcome.
 */
package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.statistics.model.FeedbackLog;

public final class UploadLauncher {
	
	public static void uploadFeedback(Context context, FeedbackLog feedbackLog) {		
		new FeedbackUploadThread(context, feedbackLog).start();
	}

}
