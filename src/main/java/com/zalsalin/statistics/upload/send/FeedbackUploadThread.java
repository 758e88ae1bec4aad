/*
 * Sends one feedback record to the log server on its own thread. The record is turned into a JSON
 * payload, posted gzipped as the jsonparam field, and counted as delivered only when the reply's
 * respCode is 0000. Any failure, including a non-0000 code, passes the same record to a
 * ReportThread with code 8.
 */
package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.statistics.model.FeedbackLog;
import com.zalsalin.statistics.device.PayloadBuilder;
import com.zalsalin.statistics.device.ReportThread;
import com.zalsalin.util.Logger;
import com.zalsalin.net.HttpClientUtil;

import java.util.HashMap;

import org.json.JSONObject;

final class FeedbackUploadThread extends Thread {

	private final Context context;
	private final FeedbackLog feedbackLog;
	
	FeedbackUploadThread(Context context, FeedbackLog feedbackLog) {
		this.context = context;
		this.feedbackLog = feedbackLog;
	}
	
	@Override
	public final void run() {
		try {
			String jsonParam = PayloadBuilder.buildFeedbackPayload(this.context, this.feedbackLog);
			HashMap<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("jsonparam", jsonParam);
			String resp = HttpClientUtil.sendGzipRequest(this.context, "http://sdkria.example:8080/sdkria/logserver/unloadFeedbackLog.do?", reqMap, "POST");
			JSONObject jsonResp = new JSONObject(resp);
			String respCode = jsonResp.optString("respCode");
			if ("0000".equals(respCode)) {
				Logger.info(" --> upload feedback success");
			} else {
				// Throwing sends a rejected reply into the same catch block as network and parse
				// errors, so every failure takes the single fallback path.
				throw new RuntimeException("upload feedback fail");
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
			// retry the feedback upload through the report thread
			new ReportThread(this.context, this.feedbackLog, 8).start();
		}
	}
}
