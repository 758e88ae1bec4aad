/*
 * Classifies the active connection as WIFI, 2G, 3G, 4G or UNKNOWN. A Wi-Fi connection is
 * recognised by its type name. Otherwise the telephony network type is read and mapped through a
 * switch. No active network, or a type that can't be read, falls through to UNKNOWN.
 */
package com.zalsalin.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zalsalin.util.Logger;

public final class NetworkUtil {

    public static String getNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return getNetworkTypeName(tm, context);
    }

    public static String getNetworkTypeName(TelephonyManager tm, Context context) {
        // Starts as unknown so that no active network yields UNKNOWN.
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        
        if(info != null) {
       	 // 16 serves here only as the code's own marker for Wi-Fi, which case 16 below matches.
       	 if("wifi".equalsIgnoreCase(info.getTypeName()))
       		 type = 16; // 表示WIFI
       	 else {
       		 // Reading the telephony type can throw SecurityException without the needed phone
       		 // permission. The error is logged and the type stays unknown.
       		 try {
       			 type = tm.getNetworkType();
       		 } catch (SecurityException e) {
       			 Logger.error(e.getMessage());
       		 }
       	 }
        }
        
            
        // For example, HSPA maps to 3G and LTE to 4G, and any type not listed returns UNKNOWN.
        switch (type) {
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return "2G";
	
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            return "3G";
	            
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return "4G";
	            
	        case 16:
	        	return "WIFI";
	        	
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	        	;
    	}
        
        return "UNKNOWN";
    }

}
