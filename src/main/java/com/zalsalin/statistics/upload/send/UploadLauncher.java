package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.statistics.model.DeviceDetail;

public final class UploadLauncher {
	
	public static void uploadFeedback(Context context, DeviceDetail feedbackLog) {		
		FeedbackUploadThread uploader = new FeedbackUploadThread(context, feedbackLog);
		uploader.start();
	}

}
