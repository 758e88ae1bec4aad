package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.LookBottelActivity;
import com.zalsalin.soybottle.activity.ReportErrorActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J23: the reader's 举报 opens the report page (after login); a chosen or typed reason is sent once. */
public class ReportBottleTest extends AppTest {

	@Test
	public void reasonChosenOrTypedIsReportedOncePerBottle() {
		OtherPhone ming = OtherPhone.register("小明");
		// This bottle is nearer than the second, so it is the one in front first.
		String first = ming.throwBottle("广告瓶子", "加我", 31.2305, 121.4737);
		String second = ming.throwBottle("另一个瓶子", "点链接", 31.2306, 121.4737);
		System.setProperty("amap.location", "31.2304,121.4737");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.find("/2") != null, 15000));
		openTheBottleInFront();

		// A new user registers first; then the report page opens.
		host.tap("举报");
		host.type("user_name_input", "阿强");
		host.type("password_input", "123456");
		host.tap("btn_ok");
		assertTrue(host.await(() -> host.top() instanceof ReportErrorActivity, 10000));
		// The registered user's id is the key under which the server stores the report.
		String me = RuntimeDataController.getNeedStoreData().getUser().getId();

		// An empty submit only toasts and stays on the page.
		host.tap("提交");
		assertEquals("请选择举报原因或填写内容", ShadowToast.getTextOfLatestToast());
		host.top(ReportErrorActivity.class);

		host.tap("广告骚扰");
		host.tap("提交");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
		// Only the one chosen reason reaches the server.
		assertEquals(wire("广告骚扰"), StandInServer.getReport(first, me));

		host.tap("举报");
		host.type("content_edit", "又是广告");
		host.tap("提交");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		// A second report of the same bottle is refused and leaves the first reason stored.
		assertEquals("你已经举报过这个瓶子了", ShadowToast.getTextOfLatestToast());
		assertEquals(wire("广告骚扰"), StandInServer.getReport(first, me));

		host.back();
		host.top(SoyBottleActivity.class);
		// The first bottle was picked when it was opened, so the second is now in front.
		openTheBottleInFront();
		// Reports are kept per bottle, so the second bottle has none yet.
		assertNull(StandInServer.getReport(second, me));
		host.tap("举报");
		host.type("content_edit", "链接是骗人的");
		host.tap("提交");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
		assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(wire("链接是骗人的"), StandInServer.getReport(second, me));
	}

	private void openTheBottleInFront() {
		host.tap("bottles_view");
		assertTrue(host.await(() -> host.top() instanceof LookBottelActivity, 10000));
	}
}
