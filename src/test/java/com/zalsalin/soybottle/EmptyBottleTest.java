package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.storage.beans.BaseBean;
import com.zalsalin.soybottle.storage.beans.NeedStoreData;

import org.junit.Test;

/**
 * J9: a thrown bottle whose picks are used up after the thrown list was last refreshed shows as
 * empty, from the next start on (the first run marks none).
 */
public class EmptyBottleTest extends BottleTestBase {

	@Test
	public void aBottlePickedEmptyShowsAsEmptyOnALaterStart() {
		register("ivy");
		String bottle = throwAs(userId(), "我扔的", "内容", "1", null);
		openMyBottles();
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("我扔的") != null, 10000));
		// Waits until the refresh time is stored, so the picks below come after it.
		assertTrue(host.await(() -> !"0".equals(BaseBean.findFirst(NeedStoreData.class).getLastThrowedListRefreshTime()), 10000));
		// Ten pickers use up the bottle's picks.
		for (int i = 1; i <= 10; i++) {
			OtherPhone.register("picker" + i).pickBottle(bottle);
		}

		// A later start loads the store that the first one saved.
		RuntimeDataController.init(host.app);
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("thrown_bottle_item_icon_empty") != null, 10000));
	}
}
