/*
 * Background thread that builds the pending log payload and uploads it. On success it clears the
 * sent logs. On failure it only clears the keys remembered for that batch. Runs are serialised on
 * the class lock, and the finally block releases UploadScheduler.threads[0] so that a later upload
 * can be started.
 */
package com.zalsalin.statistics.upload;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalsalin.statistics.device.DeviceInfo;
import com.zalsalin.statistics.device.PayloadBuilder;
import com.zalsalin.statistics.upload.send.LogUploader;
import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;

/**
 * 类说明：log上报线程
 */
public class LogUploadThread extends Thread{
    private Context context;
    
    public LogUploadThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (LogUploadThread.class) {
            try {
                String payload = PayloadBuilder.buildPayload(context);
            
                Logger.debug(" send log = " + payload);
                // A null or empty payload skips the upload and leaves report_time untouched, so
                // the next interval check may start another upload right away.
                if (!TextUtils.isEmpty(payload)) {
                    // 上报log
                    long time1 = SystemClock.elapsedRealtime();
                    if (LogUploader.upload(context,payload)) {
                        // 发送成功，清空log
                        PayloadBuilder.clearSentLogs(context);
                    } else {
                        // 发送失败，清空上次发送的log key
                        PayloadBuilder.clearSentKeys();
                    }
                    // report_time is stamped after both success and failure; this is the time
                    // UploadScheduler measures its intervals from. The upload's duration in ms is
                    // also stored on DeviceInfo as a string.
                    Prefs.putLong(context, "report_time",
                            SystemClock.elapsedRealtime());
                    long time2 = SystemClock.elapsedRealtime();
                    DeviceInfo.getInstance(context).setReportTimeInterval(
                            "" + (time2 - time1));

                    Logger.debug(" send log times = " + (time2 - time1));
                }
            } finally {
                // 释放上报线程占位
                UploadScheduler.threads[0] = null;
            }
        }
    }
}
