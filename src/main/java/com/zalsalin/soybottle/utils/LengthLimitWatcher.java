/*
 * Base TextWatcher that leaves onTextChanged to subclasses, cuts text to 999 chars, and logs the
 * text and its bytes.
 */
package com.zalsalin.soybottle.utils;

import android.text.Editable;
import android.text.TextWatcher;

import cn.zipper.framwork.core.ZLog;

public abstract class LengthLimitWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			int len = s.length();
			if (len > 0) {
				// 截断过长字符串
				if (len > 999) {
					try {
						// For 1005 chars this removes indices 999 to 1004; the edit calls
						// afterTextChanged again, where length 999 needs no cut.
						s.delete(999, len);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				StringBuffer sb = new StringBuffer();
				for (byte b : s.toString().getBytes()) {
					sb.append(b).append(",");
				}
				ZLog.log(sb.toString());
			}
			ZLog.log(s.toString());
		}
	}

}
