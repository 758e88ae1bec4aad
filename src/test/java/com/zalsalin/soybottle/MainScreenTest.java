package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.fragment.AboutFragment;
import com.zalsalin.soybottle.fragment.AppRecommendFragment;
import com.zalsalin.soybottle.fragment.BottleListFragment;
import com.zalsalin.soybottle.fragment.BottleMapFragment;
import com.zalsalin.soybottle.fragment.QrCodeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2: the map by default; the menu opens and closes from the title bar and switches the pages; back. */
public class MainScreenTest extends AppTest {

	/**
	 * Set once the cover hands over; open() checks the page on it.
	 */
	private SoyBottleActivity main;

	@Test
	public void menuSwitchesPagesAndBackReturnsToTheMapThenLeaves() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		main = (SoyBottleActivity) host.top();
		assertTrue(main.currentFragment instanceof BottleMapFragment);

		// btn_back in the title bar toggles the menu, and m01_throw is only found while it is
		// open.
		host.tap("btn_back");
		shown("m01_throw");
		host.tap("btn_back");
		assertNull(host.find("m01_throw"));

		open("我的瓶子", BottleListFragment.class, "我的瓶子");
		open("关于", AboutFragment.class, "关于");
		open("应用推荐", AppRecommendFragment.class, "应用推荐");
		open("扫码下载", QrCodeFragment.class, "二维码下载");
		// Back to the map through the menu brings its title back too.
		open("漂流瓶", BottleMapFragment.class, "漂流瓶");

		open("关于", AboutFragment.class, "关于");
		// Back from another page returns to the map and does not leave.
		host.back();
		assertTrue(main.currentFragment instanceof BottleMapFragment);
		assertEquals("漂流瓶", ((TextView) shown("title_center")).getText().toString());

		// a first back only warns; after 3 s it is forgotten; a second one within 3 s leaves
		host.back();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// 3300 ms is past the 3 s window, so the next back warns again instead of leaving.
		host.pump(3300);
		host.back();
		assertTrue(host.top() == main && !main.isFinishing());
		host.back();
		assertTrue(main.isFinishing());
	}

	/** Opens the menu from the title bar and taps the entry: the page shows and the menu closes. */
	private void open(String entry, Class<?> page, String title) {
		host.tap("btn_back");
		host.tap(entry);
		assertTrue(page.isInstance(main.currentFragment));
		assertEquals(title, ((TextView) shown("title_center")).getText().toString());
		// m01_throw gone: choosing an entry also closed the menu.
		assertNull(host.find("m01_throw"));
	}
}
