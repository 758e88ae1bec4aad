/*
 * Asks the log server for its current time, sending the given time-zone ID. fetchNetTime must
 * return true before getCurTime holds a server value; until then it reads 0, or whatever an
 * earlier successful call stored.
 */
package com.zalsalin.statistics.upload.send;

import android.content.Context;

import com.zalsalin.util.Logger;
import com.zalsalin.net.HttpClientUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class NetTimeFetcher {

	private Context context;
	private String zoneId;
	private long curTime;
	private String respCode;
	
	public NetTimeFetcher(Context context, String zoneId) {
		this.context = context;
		this.zoneId = zoneId;
	}

	public final boolean fetchNetTime() {
		HashMap<String, String> reqMap = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject();
			json.put("zone_id", this.zoneId);
			reqMap.put("jsonparam", json.toString());
			// Unlike the log uploads, this request is sent without gzip.
			String resp = HttpClientUtil
					.sendRequest(this.context, "http://sdkria.example:8080/sdkria/logserver/getUtcTime.do?", reqMap, "POST");
			JSONObject jsonResp = new JSONObject(resp);
			this.respCode = jsonResp.optString("respCode");
			if ("0000".equals(this.respCode)) { //成功
				// optLong gives 0 when curTime is absent, so a 0000 reply without it still returns
				// true with time 0.
				this.curTime = jsonResp.optLong("curTime");
				return true;
			} 
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return false;
	}

	public final long getCurTime() {
        return curTime;
    }
	
}
