package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import standin.StandInServer;

/** J25: the recommended apps from the download host, with their icons; a tap opens the app's link. */
public class RecommendTest extends AppTest {

	/**
	 * The icon is a 40×40 bitmap of one colour saved as PNG, which is lossless, so the pixel
	 * checks below can compare exactly.
	 */
	private static byte[] icon(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private void openRecommendations() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		// This opens the menu that holds the "应用推荐" entry.
		host.tap("btn_back");
		host.tap("应用推荐");
	}

	/** The bitmap in a row's icon once the image loader has put it there, else null. */
	private static Bitmap iconOf(ListView list, int row) {
		// Row is a child index of the list's views, so it is only valid for rows on screen.
		Drawable drawable = ((ImageView) list.getChildAt(row).findViewById(R.id.sb_image)).getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	@Test
	public void listShowsTheServersAppsAndATapOpensTheLink() {
		StandInServer.addRecommend("酱油地图", "找到身边的酱油铺", "http://apps.example/map", icon(0xffcc2222));
		StandInServer.addRecommend("瓶子日记", "记下每一个瓶子", "http://apps.example/diary", icon(0xff2222cc));
		openRecommendations();
		final ListView list = (ListView) shown("app_recommend_list");
		// The list holds both rows before the second icon is checked; the colour check tells the
		// loaded icon from any placeholder.
		assertTrue(host.await(() -> list.getChildCount() == 2 && iconOf(list, 1) != null
				&& iconOf(list, 1).getPixel(20, 20) == 0xff2222cc, 10000));
		assertEquals(0xffcc2222, iconOf(list, 0).getPixel(20, 20));
		assertEquals("找到身边的酱油铺", ((TextView) list.getChildAt(0).findViewById(R.id.sb_description)).getText().toString());

		host.tap("瓶子日记");
		// The link goes out as an external intent, and the newest one is the tap's.
		Intent open = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://apps.example/diary", open.getDataString());
	}

	@Test
	public void noAppsShowsTheEmptyText() {
		openRecommendations();
		assertTrue(host.await(() -> host.find("暂无推荐应用") != null, 10000));
		// With no apps, the empty text takes the list's place, so the list is not on screen.
		assertEquals(null, host.find("app_recommend_list"));
	}

	@Test
	public void offlineShowsTheNetworkAlert() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		// The network is cut after start-up, so only the recommendation request meets it.
		host.setNetwork(false);
		host.tap("btn_back");
		host.tap("应用推荐");
		assertTrue(host.await(() -> host.find("tv_alert_text") != null, 10000));
		assertEquals("网络不可用，请检查网络设置", ((TextView) shown("tv_alert_text")).getText().toString());
	}
}
