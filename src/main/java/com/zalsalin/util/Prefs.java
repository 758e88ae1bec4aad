/*
 * Reads and writes values in one private SharedPreferences file. The preferences object and a
 * single shared editor are cached in static fields after first use, and each put commits
 * synchronously.
 */
package com.zalsalin.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
	
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;
	
	/**
	 * The first Context passed opens the file. Later calls reuse the cached object whatever
	 * context they pass.
	 */
	private static SharedPreferences getPreferences(Context context) {
		if(preferences == null) {
			preferences = context.getSharedPreferences("zalsalin_statistics", Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	private static SharedPreferences.Editor getEditor(Context context){
		if(editor == null) {
			editor = getPreferences(context).edit();
		}
		return editor;
	}
	
	
    public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}
    
    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
		return getPreferences(context).getLong(key, 0);
	}

	public static void putString(Context context, String key, String value) { 
		getEditor(context).putString(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		getEditor(context).putLong(key, value).commit();
	}
   
}
