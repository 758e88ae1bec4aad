package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

/** J5/J11: the reply to a picked bottle opens its chat; a typed message goes out and reaches the thrower. */
public class ReplyTest extends ChatTestBase {

	@Test
	public void replyOpensTheChatAndTheThrowerGetsTheMessage() {
		openChat();
		assertEquals("第一个瓶子", ((TextView) shown("bottle_title")).getText().toString());
		assertEquals("小红", ((TextView) shown("other_name")).getText().toString());
		// The send button is absent while the input is empty.
		assertNull(host.find("send_button"));

		send("你好，我捡到了你的瓶子");
		// The message reaches state 1 once the server has taken it.
		assertTrue(host.await(() -> session() != null && last(session()).getState() == 1, 10000));
		assertEquals("你好，我捡到了你的瓶子", ((TextView) shown("sb_content")).getText().toString());
		assertNull(host.find("sb_resend"));
		assertNull(host.find("sb_progress"));
		// The input is cleared after sending.
		assertEquals("", ((TextView) shown("input_edit")).getText().toString());
		assertEquals(Arrays.asList("1 你好，我捡到了你的瓶子"), received(hong));
	}
}
