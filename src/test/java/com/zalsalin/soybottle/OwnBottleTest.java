package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J5, my own bottle: read from my thrown bottles, with its map strip; my avatar opens my profile. */
public class OwnBottleTest extends BottleTestBase {

	@Test
	public void myBottleOffersNoReplyShareOrReportAndMyAvatarOpensMyProfile() {
		register("阿强");
		// Thrown as the app's own user: a new throw, "1", with no parent.
		throwAs(userId(), "看我的资料", "你好", "1", null);
		openMyBottles();
		host.tap("throwed");
		assertTrue(host.await(() -> host.find("看我的资料") != null, 10000));
		host.tap("看我的资料");
		host.top(LookBottelActivity.class);
		// On one's own bottle there is no reply, share or report.
		assertNull(host.find("ivResponseAttach"));
		assertNull(host.find("ivResponseShare"));
		assertNull(host.find("举报"));

		View strip = host.top().findViewById(R.id.layoutResponseMapExpand);
		// The map strip starts hidden and expands to the full response_bottle_height.
		assertEquals(View.INVISIBLE, strip.getVisibility());
		host.tap("ivResponseMapExpand");
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(host.app.getResources().getDimensionPixelSize(R.dimen.response_bottle_height), strip.getHeight());
		host.tap("ivResponseMapCollapse");
		assertEquals(View.INVISIBLE, strip.getVisibility());

		host.tap("ivUserAvatar");
		// The profile opens as a page of the main screen, not a new activity.
		host.top(SoyBottleActivity.class);
		assertEquals("阿强", ((TextView) shown("ig_fragment_my_profile_nickname_text")).getText().toString());
	}
}
