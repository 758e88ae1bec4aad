package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.storage.beans.Message;

import org.junit.Test;

import java.util.Arrays;

/** J11: a message that cannot go out shows as failed after its one automatic retry, and goes out when tapped. */
public class ResendTest extends ChatTestBase {

	@Test
	public void failedMessageShowsAsFailedAndResendsOnTap() {
		openChat();
		// The network is off before sending, so both the send and its automatic retry fail.
		host.setNetwork(false);
		send("断网时发的");
		Message message = last(session());
		assertTrue(host.await(() -> message.getState() == -1, 10000));
		// the one automatic retry, 2 s later, fails as well
		host.pump(2500);
		assertTrue(host.await(() -> message.getState() == -1, 10000));
		assertTrue(message.hasAutoReSend());
		shown("sb_resend");

		host.setNetwork(true);
		// Nothing has reached the other side while it was offline.
		assertEquals(0, received(hong).size());
		host.tap("sb_resend");
		assertTrue(host.await(() -> message.getState() == 1, 10000));
		// The pause lets the resend mark leave the row.
		host.pump(300);
		assertNull(host.find("sb_resend"));
		assertEquals(Arrays.asList("1 断网时发的"), received(hong));
	}
}
