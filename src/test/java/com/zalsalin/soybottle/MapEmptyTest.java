package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J3 empty state: with no bottle around, the map page says so, until a refresh finds one. */
public class MapEmptyTest extends AppTest {

	@Test
	public void noBottleAroundShowsTheEmptyStateUntilARefreshFindsOne() {
		// The location is set before start, so the first query already has a place and finds
		// nothing.
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		// The empty state: no index, no total, no random pick.
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity && host.find("btn_random") == null, 15000));
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.text_total).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.text_index).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.img_loading).getVisibility());

		// Thrown only after the empty state is seen, so only the refresh can bring it.
		OtherPhone.register("小明").throwBottle("外滩的瓶子", "你好", 31.2310, 121.4740);
		host.tap("btn_refresh");
		// "/1" is the total label for a single bottle.
		assertTrue(host.await(() -> host.find("/1") != null, 10000));
		shown("btn_random");
	}
}
