/*
 * Formats a millisecond epoch timestamp, given as text, as yyyy-MM-dd HH:mm in the default time
 * zone. Null, empty or non-numeric input gives an empty string.
 */
package com.zalsalin.soybottle.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimestampUtils {
	/**
     * 把时间戳转换成时间
     */
    public static String formatTime(String time){
        SimpleDateFormat SDF=null;
        String result="";
        String pattern ="yyyy-MM-dd HH:mm";
        try{
            if(time==null||"".equals(time)){
                return "";
            }
            Date date=new Date(Long.parseLong(time));
            SDF = new SimpleDateFormat(pattern);
            result = SDF.format(date);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        return result;
    }
}
