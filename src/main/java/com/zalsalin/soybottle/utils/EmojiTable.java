/*
 * Maps emoji drawable resource ids to bracketed text codes and back, pairing the two arrays by
 * index.
 */
package com.zalsalin.soybottle.utils;

import com.zalsalin.soybottle.R;

import java.util.HashMap;

public final class EmojiTable {

	/**
	 * Not in numeric name order: each entry pairs with the text at the same index in emojiTexts,
	 * so both arrays must change together.
	 */
	private static final int[] iconResIds = { 
		R.drawable.emoji_id_0, 
		R.drawable.emoji_id_6,
		R.drawable.emoji_id_7, 
		R.drawable.emoji_id_8, 
		R.drawable.emoji_id_9,
		R.drawable.emoji_id_10, 
		R.drawable.emoji_id_11, 
		R.drawable.emoji_id_12, 
		R.drawable.emoji_id_13,
		R.drawable.emoji_id_1, 
		R.drawable.emoji_id_2, 
		R.drawable.emoji_id_3, 
		R.drawable.emoji_id_4,
		R.drawable.emoji_id_5 
	};

	private static final String[] emojiTexts = { 
			"[闭嘴]", 
			"[不爽]", 
			"[财迷]",
			"[馋]", 
			"[吃惊]", 
			"[大哭]",
			"[大笑]",
			"[恶心]", 
			"[愤怒]", 
			"[汗]", 
			"[色眯眯]", 
			"[无语]", 
			"[疑问]",
			"[阴险]"
	};

	private static EmojiTable instance = new EmojiTable();
	
	private static HashMap<Integer, String> idToText = new HashMap<Integer, String>();
	
	private static HashMap<String, Integer> textToId = new HashMap<String, Integer>();
	
	private EmojiTable() {}
	
	/**
	 * Returns 0 for an unknown text, and for any text before init has run.
	 */
	public static int getIdByText(String text) {
		if (textToId.containsKey(text)) {
			return textToId.get(text);
		} else {
			return 0;
		}
	}
	
	public static String getTextById(int id) {
		return idToText.get(id);
	}
	
	public static void init() {
		// The bound 14 equals both array lengths; running init again only rewrites the same pairs.
		for (int i = 0; i < 14; i++) {
			idToText.put(iconResIds[i], emojiTexts[i]);
			textToId.put(emojiTexts[i], iconResIds[i]);
		}
	}
	
	public static EmojiTable getInstance() {
		return instance;
	}
}
