package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Bottle;

import org.junit.Test;

import java.util.List;

/**
 * J3 paging: pages of 20 are asked while the selected bottle is within 32 of the end of those
 * loaded, so the next page comes as the user swipes on.
 */
public class MapPagingTest extends AppTest {

	@Test
	public void nextPageIsAskedAsTheUserSwipesTowardsTheEnd() {
		OtherPhone other = OtherPhone.register("小明");
		// Each bottle is 0.001° further north, so by distance 瓶子0 is nearest and the order matches
		// the index.
		for (int i = 0; i < 45; i++) {
			other.throwBottle("瓶子" + i, "你好", 31.2304 + i * 0.001, 121.4737);
		}
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		List<Bottle> near = BottleController.getInstance().getNearBottleList();
		// 40 is two pages of 20. With 20 loaded, the first bottle is 19 from the end, within 32,
		// so a second page is asked at once. With 40 loaded it is 39 away, so asking stops.
		assertTrue(host.await(() -> near.size() == 40, 15000));
		// The wait shows that no third page follows by itself.
		host.pump(1000);
		assertEquals(40, near.size());
		assertTrue(BottleController.getInstance().isHasNextNearBottlePage());
		// The total counts all 45 before they are loaded.
		shown("/45");
		// A tiny drag stays on the bottle.
		host.swipe("bottles_view", -10, 0);
		assertEquals("1", ((TextView) shown("text_index")).getText().toString());

		// Swipe on until the selected bottle comes within 32 of the 40 loaded; at most 20 swipes.
		for (int i = 0; i < 20 && near.size() < 45; i++) {
			host.swipe("bottles_view", -200, 0);
		}
		assertTrue(host.await(() -> near.size() == 45, 5000));
		assertFalse(BottleController.getInstance().isHasNextNearBottlePage());
		// Page two follows page one in order, with nothing repeated or skipped.
		for (int i = 0; i < near.size(); i++) {
			assertEquals("瓶子" + i, near.get(i).getTitle());
		}
	}
}
