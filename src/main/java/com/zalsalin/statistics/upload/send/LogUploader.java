/*
 * Posts a JSON tracking-log payload, gzipped, to the upload endpoint and reports whether the
 * server accepted it.
 */
package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.util.Logger;
import com.zalsalin.net.HttpClientUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Upload tracking logs.
 *
 */
public final class LogUploader {
	
	/**
	 * Returns true only when the reply parses as JSON with respCode 0000; another code, an
	 * unparsable reply or any exception gives false, and nothing is retried here.
	 */
	public static boolean upload(Context context, String jsonParam) {
		
		try {
			HashMap<String, String> reqMap = new HashMap<String, String>();
			reqMap.put("jsonparam", jsonParam);
			String resp = HttpClientUtil
					.sendGzipRequest(context, "http://sdkria.example:8080/sdkria/logserver/upload.do?", reqMap, "POST");
			JSONObject jsonResp = new JSONObject(resp);
			String respCode = jsonResp.optString("respCode");
			if ("0000".equals(respCode)) { //成功
				Logger.info(" --> upload success");
				return true; //upload succeed
			} 
		} catch (Exception e) {
			// getMessage can be null, so a fixed text is logged in that case.
			Logger.error(e.getMessage() == null ? "upload fail" : e.getMessage());
		}
		
		return false;
	}
}
