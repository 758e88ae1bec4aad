package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.storage.beans.Message;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** J11: a voice message held to record goes out and plays back; 小红's voice comes in, unread until played. */
public class VoiceTest extends ChatTestBase {

	@Test
	public void heldVoiceIsSentAndPlayedAndAReceivedOneToo() throws Exception {
		openChat();
		host.tap("voice_mode_icon");
		host.hold("hold_to_talk_button", 1500);
		// Waits for the newest message to reach state 1.
		assertTrue(host.await(() -> session() != null && last(session()).getState() == 1, 10000));
		Message mine = last(session());
		// Type 3 is a voice message.
		assertEquals(3, mine.getType());
		assertTrue(Integer.parseInt(mine.getSoundSecond()) >= 1);
		// The bubble shows the seconds followed by a right double quotation mark.
		assertEquals(mine.getSoundSecond() + "”", ((TextView) shown("sb_sound_duration")).getText().toString());
		List<String> received = received(hong);
		assertEquals(1, received.size());
		// A received entry is "3 " followed by the path, so substring(2) drops the type and the
		// space.
		String path = received.get(0).substring(2);
		assertEquals(mine.getContent(), path);
		byte[] clip = BottleTestBase.fetch("http://download.example:8091/app/sound/" + path);
		// A served clip starts with the AMR header.
		assertEquals("#!AMR\n", new String(clip, 0, 6, StandardCharsets.US_ASCII));
		// The served clip has the same length as the local file.
		assertEquals(new File(mine.getLocalPath()).length(), clip.length);

		host.tap("sb_sound");
		// While the clip plays, the icon shows frame 02. Two seconds later it rests on frame 03.
		assertTrue(host.await(() -> frame("sb_sound_icon") == R.drawable.zhuoyingping_pic_right_chat_bubble02, 2000));
		host.pump(2000);
		assertEquals(R.drawable.zhuoyingping_pic_right_chat_bubble03, frame("sb_sound_icon"));

		// 小红's clip of 2 s is fetched; its dot shows until it is played.
		say(hong, bottleId, 3, hong.sound(2).get("url").getAsString());
		// The clip counts as arrived only once it has a local path.
		assertTrue(poll(() -> last(session()).getType() == 3 && last(session()).getLocalPath() != null));
		Message theirs = last(session());
		host.pump(300);
		assertEquals(View.VISIBLE, shown("sb_unread").getVisibility());
		host.tap("sb_sound#2");
		assertFalse(theirs.isUnread());
		assertTrue(host.find("sb_unread") == null);
		assertTrue(host.await(() -> frame("sb_sound_icon#2") == R.drawable.zhuoyingping_pic_left_chat_bubble02, 2000));
		// 2.6 s covers the 2 s clip.
		host.pump(2600);
		assertEquals(R.drawable.zhuoyingping_pic_left_chat_bubble03, frame("sb_sound_icon#2"));
	}

	private int frame(String target) {
		// The resource the drawable was made from tells which animation frame is showing.
		return shadowOf(((ImageView) shown(target)).getDrawable()).getCreatedFromResId();
	}
}
