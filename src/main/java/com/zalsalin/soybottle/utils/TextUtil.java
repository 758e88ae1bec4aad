/*
 * Measures text in weighted units and cuts an Editable to a unit limit: CJK ideographs U+4E00 to
 * U+9FA5 count 1, and every other char counts 0.5.
 */
package com.zalsalin.soybottle.utils;

import android.text.Editable;

import cn.zipper.framwork.core.ZLog;

public final class TextUtil {
	
    // 计算字数
    public static float countChars(String text) {
        float count = 0;
        for (int i = 0; i < text.length(); i++) {
            String s = String.valueOf(text.charAt(i));
            if (s.matches("[\u4e00-\u9fa5]")) {
                count++;
            } else {
                count += 0.5f;
            }
        }
        ZLog.log("char count = " + count);
        return count;
    }
    
    public static void truncateTo(Editable editable, int tarCount) {
        String text = editable.toString();
        float count = 0;
        int endAt = -1;
        for (int i = 0; i < text.length(); i++) {
            String s = String.valueOf(text.charAt(i));
            if (s.matches("[\u4e00-\u9fa5]")) {
                count++;
            } else {
                count += 0.5f;
            }
            // The char that pushes the count past tarCount is cut, along with everything after it:
            // with tarCount 1, "中a" reaches 1.5 at index 1 and becomes "中".
            if (count > tarCount) {
                endAt = i;
                break;
            }
        }
        if (endAt >= 0) {
            editable.delete(endAt, editable.length());
        }
    }
}
