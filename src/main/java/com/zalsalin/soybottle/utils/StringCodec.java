/*
 * Wrappers over TextCodec. encode treats null as empty. decode turns null or a literal two-quote
 * string into null, and returns its input unchanged if decoding throws.
 */
package com.zalsalin.soybottle.utils;

import cn.zipper.framwork.utils.ZStringUtils;

import lib.codec.core.TextCodec;

public final class StringCodec {
	public static String encode(String src) {
		if (src == null) {
			src = "";
		}
		return TextCodec.encode(src);
	}

	public static String decode(String src) {
		ZStringUtils.check(src);
		try {
			if (src == null || src.equals("\"\"")) {
				src = null;
			} else {
				src = TextCodec.decode(src);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return src;
	}
}
