package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.BottleController;
import com.zalsalin.soybottle.storage.beans.Bottle;

import org.junit.Test;

import java.util.List;

/**
 * J4 errors: a bottle that went while the list was shown (deleted by its thrower: 138804; all its
 * picks taken: 138800) can't be picked; the hint says so and the bottle leaves the list.
 */
public class PickErrorTest extends AppTest {

	@Test
	public void bottlesThatWentAreDroppedWithTheEmptyBoardHint() {
		// Each bottle is one step farther north, so they stand in front in the order thrown.
		OtherPhone ming = OtherPhone.register("小明");
		String deleted = ming.throwBottle("删掉的瓶子", "你好", 31.2305, 121.4737);
		String taken = OtherPhone.register("小红").throwBottle("捡光的瓶子", "你好", 31.2306, 121.4737);
		OtherPhone.register("小刚").throwBottle("还在的瓶子", "你好", 31.2307, 121.4737);
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/3") != null, 15000));
		// This list object is held once, and the size checks below rely on the controller removing
		// from it in place rather than replacing it.
		List<Bottle> near = BottleController.getInstance().getNearBottleList();

		// This bottle is deleted after the list was shown, so the app still offers it in front.
		ming.deleteBottle(deleted);
		pickTheBottleInFront();
		assertEquals(2, near.size());
		assertEquals("捡光的瓶子", near.get(0).getTitle());

		// Ten picks by other users take all of this bottle's picks, so it is the one whose picks
		// ran out.
		for (int i = 0; i < 10; i++) {
			OtherPhone.register("路人" + i).pickBottle(taken);
		}
		pickTheBottleInFront();
		assertEquals(1, near.size());
		assertEquals("还在的瓶子", near.get(0).getTitle());

		// The last bottle is still there and opens the reader, and picking it empties the near
		// list.
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		assertEquals(0, near.size());
	}

	/**
	 * Both kinds of refusal give the same hint, and closing it returns to the main screen.
	 */
	private void pickTheBottleInFront() {
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.find("btn_hint_ok") != null, 10000));
		assertEquals("这个瓶子已经被捡走了", ((TextView) shown("tv_hint_message")).getText().toString());
		host.tap("btn_hint_ok");
		host.top(SoyBottleActivity.class);
	}
}
