/*
 * Reports the bytes this app has received and sent since the previous call, measured against
 * baselines kept in Prefs.
 */
package com.zalsalin.statistics.device;

import android.content.Context;
import android.net.TrafficStats;

import com.zalsalin.util.Logger;
import com.zalsalin.util.Prefs;

public final class TrafficCounter {
	/**
	 * Returns {received, sent}; both stay -1 when the uid is -1 or any stored or current count is
	 * negative. Baselines are replaced only when both current counts are positive.
	 */
	public static long[] getTrafficDeltas(Context context){
		
		long[] deltas = {-1,-1};
		
		try {
			
			long uptr = Prefs.getLong(context, "uptr");
			long dntr = Prefs.getLong(context, "dntr");
			
			int uid = android.os.Process.myUid();
			if(uid != -1){
				long curDntr = TrafficStats.getUidRxBytes(uid);
				long curUptr = TrafficStats.getUidTxBytes(uid);
				
				if(curUptr > 0 && curDntr > 0){
					Prefs.putLong(context, "uptr",curUptr);
					Prefs.putLong(context, "dntr",curDntr);
				}
				
				if (uptr >=0 && dntr >= 0 && curDntr >= 0 && curUptr >= 0) {
					// counters went backwards, so the device has rebooted
					if (curDntr - dntr  < 0 || curUptr - uptr < 0) { 
						dntr = 0;
						uptr = 0;
						Logger.error("has reboot...dntr = "+dntr+" , uptr = "+uptr);
					}
					deltas[0] = curDntr - dntr;
					deltas[1] = curUptr - uptr;
				}
			}

		} catch (Error e) {
			Logger.error(e.getMessage());
		}
		
		return deltas;
	}
}
