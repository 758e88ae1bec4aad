package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J8's rule: a bottle whose chain has no drops left offers no re-throw, and its button says why. */
public class RethrowNoDropsTest extends BottleTestBase {

	@Test
	public void aBottleWithNoDropsLeftCannotBeRethrown() {
		register("erin");
		// One first throw and four re-throws of it make a chain of five bottles.
		String first = throwAs(userId(), "扔完了", "内容", "1", null);
		for (int i = 0; i < 4; i++) {
			throwAs(userId(), "扔完了", "内容", "3", first);
		}
		openMyBottles();
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("扔完了") != null, 10000));
		assertEquals(5, rows("mybottlelist"));

		// Swiping the row left shows its action buttons.
		host.swipe("item_container#1", -200, 0);
		View rethrow = host.top().findViewById(R.id.session_btn_rethrow);
		assertEquals(View.GONE, rethrow.getVisibility());
		// the button's own check, for a row whose drops ran out while it was shown
		rethrow.performClick();
		host.pump(300);
		assertNotNull(shown("可抛数为0，无法再抛！"));
		host.top(SoyBottleActivity.class);
	}
}
