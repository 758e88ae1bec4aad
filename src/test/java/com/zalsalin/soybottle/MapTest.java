package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.BottleController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J3: the map page asks for the bottles around the phone once it knows where it is. */
public class MapTest extends AppTest {

	@Test
	public void bottlesAroundShowOnceTheLocationIsKnownAndRefreshAsksAgain() {
		// 小红's bottle lies further off, so it sorts second.
		OtherPhone.register("小红").throwBottle("远一点的瓶子", "人民广场", 31.2400, 121.4800);
		OtherPhone.register("小明").throwBottle("外滩的瓶子", "你好", 31.2310, 121.4740);
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));

		// Before a location there is nothing to ask for: refresh only repeats the wait toast.
		ShadowToast.reset();
		host.tap("btn_refresh");
		assertEquals("正在定位，请稍候…", ShadowToast.getTextOfLatestToast());

		// The location comes while the app runs; the map must ask by itself once it arrives.
		System.setProperty("amap.location", "31.2304,121.4737");
		assertTrue(host.await(() -> host.find("/2") != null, 15000));
		assertEquals("1", ((TextView) shown("text_index")).getText().toString());
		// Nearest first.
		assertEquals("外滩的瓶子", BottleController.getInstance().getNearBottleList().get(0).getTitle());

		// The new bottle is nearer than both, so after the refresh it leads the list.
		OtherPhone.register("小刚").throwBottle("新的瓶子", "刚扔的", 31.2305, 121.4738);
		host.tap("btn_refresh");
		assertTrue(host.await(() -> host.find("/3") != null, 10000));
		assertEquals("新的瓶子", BottleController.getInstance().getNearBottleList().get(0).getTitle());
	}
}
