package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11: the chat's own checks: characters outside its set, the length limit, a too short voice. */
public class ChatChecksTest extends ChatTestBase {

	@Test
	public void illegalCharactersTheLengthLimitAndATooShortVoice() {
		openChat();
		EditText input = (EditText) shown("input_edit");

		// A character outside the set is cut off as it comes; more than 10 at once empty the field.
		host.type("input_edit", "你好，朋友");
		// Appended rather than typed, so the character arrives after legal text and only it is cut
		// off.
		input.append("\uD83D\uDE00");
		host.pump(200);
		assertEquals("输入含有非法字符", ShadowToast.getTextOfLatestToast());
		assertEquals("你好，朋友", input.getText().toString());
		ShadowToast.reset();
		// "hello world" is 11 characters plus the 2-char emoji: over 10 at once, so the field is
		// emptied.
		host.type("input_edit", "hello world\uD83D\uDE00");
		assertEquals("输入含有非法字符", ShadowToast.getTextOfLatestToast());
		assertEquals("", input.getText().toString());

		// Once anything is typed the filter lets 1000 characters in, and the watcher keeps 999.
		host.type("input_edit", "好");
		// 1200 'a's from a zero-filled char array; only 999 are kept.
		host.type("input_edit", new String(new char[1200]).replace('\0', 'a'));
		assertEquals(999, input.getText().length());
		host.type("input_edit", "");

		// A voice let go under 450 ms is dropped.
		host.tap("voice_mode_icon");
		// 200 ms is under the 450 ms minimum, so nothing is sent or stored.
		host.hold("hold_to_talk_button", 200);
		host.pump(500);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertNull(session());
		assertNull(host.find("sb_sound"));
		assertTrue(received(hong).isEmpty());
	}
}
