package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * J11: messages the server refuses: to a locked (138115) or blacklisted (138116) user they fail
 * with a toast; once the bottle has no talks left (138111) the session and the picked bottle go.
 */
public class SendRefusedTest extends ChatTestBase {

	@Test
	public void refusedMessagesFailAndAnEndedBottleTakesItsSessionAndPick() {
		openChat();
		send("你好");
		assertTrue(host.await(() -> session() != null && last(session()).getState() == 1, 10000));

		// Each refusal is switched off again so that the next one is tested alone.
		StandInServer.setLocked(hong.id, true);
		assertRefused("在吗", "小红 已被锁定7天，暂时无法聊天");
		StandInServer.setLocked(hong.id, false);
		StandInServer.setBlacklisted(hong.id, true);
		assertRefused("还在吗", "小红 已被加入黑名单，无法聊天");
		StandInServer.setBlacklisted(hong.id, false);
		// A refused message leaves the picked bottle where it is.
		assertEquals(1, BottleController.getInstance().getPickedBottleList().size());

		// Deleting the bottle at the server means it has no talks left.
		hong.deleteBottle(bottleId);
		send("人呢");
		assertTrue(host.await(() -> session() == null, 10000));
		assertEquals("这个瓶子的聊天次数已用完", ShadowToast.getTextOfLatestToast());
		assertTrue(BottleController.getInstance().getPickedBottleList().isEmpty());
		assertTrue(host.await(() -> BottleTestBase.listOf(myId(), "pickedbottlelist").size() == 0, 10000));
		// Only the first message reached the thrower.
		assertEquals(1, received(hong).size());
	}

	private void assertRefused(String text, String toast) {
		ShadowToast.reset();
		send(text);
		Message message = last(session());
		assertTrue(host.await(() -> message.getState() == -1, 10000));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// its one automatic retry, 2 s on
		host.pump(2500);
		assertTrue(host.await(() -> message.getState() == -1, 10000));
		shown("sb_resend");
	}
}
