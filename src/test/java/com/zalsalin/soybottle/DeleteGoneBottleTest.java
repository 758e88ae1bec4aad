package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J9's rule: deleting a picked bottle that is gone at the server says so. */
public class DeleteGoneBottleTest extends BottleTestBase {

	@Test
	public void deletingABottleThatIsGoneSaysSo() {
		register("grace");
		String bottle = OtherPhone.register("ivy").throwBottle("已经没了", "内容", 31.2304, 121.4737);
		// Picked under this user's id from another phone, so the app never saw the pick.
		new OtherPhone(userId()).pickBottle(bottle);
		openMyBottles();
		assertTrue(host.await(() -> host.find("已经没了") != null, 10000));

		// deleted meanwhile from this user's other phone
		JsonObject delete = new JsonObject();
		delete.addProperty("user_id", userId());
		delete.addProperty("bottle_id", bottle);
		// Deleted at the server only; the app's list still shows the row.
		call("/bv/api/bottle/deletepickedbottle", delete);
		// A left swipe opens the row's buttons; #1 is the first row.
		host.swipe("item_container#1", -200, 0);
		host.tap("session_btn_delete#1");
		assertTrue(host.await(() -> "瓶子已被删除".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The row stays in the list.
		assertEquals(1, rows("bottlelist"));
	}
}
