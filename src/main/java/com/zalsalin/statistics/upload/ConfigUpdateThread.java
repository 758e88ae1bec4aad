/*
 * Background thread that posts the device description to the policy server. When the reply carries
 * respCode "0000", it stores the raw JSON in Prefs, reloads PolicyConfig from it and stamps the
 * update time. The network-time sync and the StatisticsAgent notification run afterwards even if
 * the fetch failed, because the inner catch only logs the error.
 */
package com.zalsalin.statistics.upload;

import android.content.Context;
import android.os.SystemClock;

import com.zalsalin.statistics.StatisticsAgent;
import com.zalsalin.statistics.device.DeviceInfo;
import com.zalsalin.statistics.upload.send.TimeSyncHelper;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;
import com.zalsalin.net.HttpClientUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类说明：在线配置更新线程
 */
public final class ConfigUpdateThread extends Thread{
    private Context context;

    public ConfigUpdateThread(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        try {
			try {
			    String url = "http://stats.example:8080/sdkria/logserver/getSendStrategy.do?";
                HashMap<String, String> params = new HashMap<String, String>();
                // The whole device JSON is sent as the text of a single form field named
                // jsonparam.
                JSONObject json = DeviceInfo.getInstance(context).toJson();
                params.put("jsonparam", json.toString());
                String result = HttpClientUtil.sendRequest(context,url, params, 
                        "POST");
                JSONObject jResult = new JSONObject(result);
                String respCode = jResult.optString("respCode");
                // Only a success code saves the policy. The elapsedRealtime value stored as
                // updateConfigTime is what UploadScheduler.updateConfig compares against the
                // update interval to decide when to fetch again.
                if("0000".equals(respCode)){
                	 Prefs.putString(context,
                			 "policy_json", result);
                     PolicyConfig.parse(result);
                     Prefs.putLong(context, "updateConfigTime",SystemClock.elapsedRealtime());                		
                }
            } catch (Exception e) {
            	Logger.error(e.getMessage());
            }
			 // 时间同步
            TimeSyncHelper.syncNetTime(context);
            
			StatisticsAgent.getInstance();
			StatisticsAgent.onConfigUpdated(context);
        } catch (Exception e) {
        	Logger.error(e.getMessage());
        }
    }

}
