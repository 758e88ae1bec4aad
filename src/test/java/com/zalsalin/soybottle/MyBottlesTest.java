package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J9: my picked and thrown bottles from the server, paged on scroll; a row opens the reader; a slid row deletes. */
public class MyBottlesTest extends BottleTestBase {

	@Test
	public void listsPagesOpensAndDeletesMyBottles() {
		register("frank");
		String me = userId();
		OtherPhone other = OtherPhone.register("henry");
		// A phone on the app user's own id acts as that user at the server.
		OtherPhone mine = new OtherPhone(me);
		// 22 picks: a first page of 20, then 2 more on scroll.
		for (int i = 1; i <= 22; i++) {
			mine.pickBottle(other.throwBottle("捡到" + i, "内容", 31.2304, 121.4737));
		}
		mine.throwBottle("我扔的", "内容", 31.2304, 121.4737);

		// the picked tab: the newest 20 first, the rest when scrolled to the end
		openMyBottles();
		// 捡到22, picked last, is the newest, so it heads the first page.
		assertTrue(host.await(() -> host.find("捡到22") != null, 10000));
		assertEquals(20, rows("bottlelist"));
		// At most 10 swipes, so a list that never grows fails instead of looping.
		for (int i = 0; i < 10 && rows("bottlelist") < 22; i++) {
			host.swipe("bottlelist", 0, -250);
			host.pump(500);
		}
		assertEquals(22, rows("bottlelist"));

		// a row opens the reader
		host.swipe("bottlelist", 0, 3000);
		host.tap("捡到22");
		host.top(LookBottelActivity.class);
		host.back();
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 5000));

		// a slid-open row deletes the bottle at the server and from the list
		host.swipe("item_container#1", -200, 0);
		host.tap("session_btn_delete#1");
		assertTrue(host.await(() -> rows("bottlelist") == 21, 10000));
		assertEquals(null, host.find("捡到22"));
		// The server count shows the delete reached the server, not only the list.
		assertEquals(21, listOf(me, "pickedbottlelist").size());

		// the thrown tab, and a delete there
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("我扔的") != null, 10000));
		host.swipe("item_container#1", -200, 0);
		host.tap("thrown_bottle_btn_delete#1");
		// The empty text appears once the only thrown bottle is gone.
		assertTrue(host.await(() -> host.find("你还没有扔过瓶子") != null, 10000));
		assertEquals(0, listOf(me, "throwedbottlelist").size());
	}
}
