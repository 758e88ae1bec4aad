package com.zalsalin.soybottle;

import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;

import org.junit.Test;

/** J3 random pick: the random button scrolls to one of the bottles around and opens it. */
public class MapRandomTest extends AppTest {

	@Test
	public void theRandomPickScrollsToABottleAndOpensIt() {
		OtherPhone other = OtherPhone.register("小明");
		// 20 bottles fill exactly one page, so "/20" means all are loaded.
		for (int i = 0; i < 20; i++) {
			other.throwBottle("瓶子" + i, "你好", 31.2304 + i * 0.001, 121.4737);
		}
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/20") != null, 15000));
		host.tap("btn_random");
		// The wait also covers the scroll to the pick before it opens.
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 20000));
	}
}
