package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.controller.RuntimeDataController;

import org.junit.Test;

/** J4: tapping the bottle in front picks it up and opens it. */
public class PickBottleTest extends AppTest {

	@Test
	public void tappedBottleIsPickedOpenedAndMovesToMyPickedBottles() {
		// The phone is set below at 31.2304,121.4737, so this bottle (0.0006 and 0.0003 away) lies
		// nearer than the next one (0.0096 and 0.0063 away) and is the one in front.
		String near = OtherPhone.register("小明").throwBottle("外滩的瓶子", "你好", 31.2310, 121.4740);
		OtherPhone.register("小红").throwBottle("远一点的瓶子", "人民广场", 31.2400, 121.4800);
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		// The wait for "/2" shows that both thrown bottles have reached the near list before the
		// tap.
		assertTrue(host.await(() -> host.find("/2") != null, 15000));

		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		assertEquals("外滩的瓶子", ((TextView) shown("tvResponseBottleTitle")).getText().toString());
		// The picked bottle is at the head of the picked list and has left the near list, which
		// keeps only the farther one.
		assertEquals(near, BottleController.getInstance().getPickedBottleList().get(0).getId());
		assertEquals(1, BottleController.getInstance().getNearBottleList().size());
		assertEquals("远一点的瓶子", BottleController.getInstance().getNearBottleList().get(0).getTitle());

		JsonObject request = new JsonObject();
		request.addProperty("user_id", RuntimeDataController.getNeedStoreData().getUser().getId());
		// The server records the pick under this user as well, not just the app.
		JsonObject picked = call("/bv/api/bottle/pickedbottlelist", request);
		assertEquals(near, picked.getAsJsonArray("bottles").get(0).getAsJsonObject().get("uuid").getAsString());

		// Going back from the reader leaves one bottle, so "/1" is shown.
		host.back();
		shown("/1");
	}
}
