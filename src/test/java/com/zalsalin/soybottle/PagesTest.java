package com.zalsalin.soybottle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;

import org.junit.Test;

/** J24 About and J26 the QR page, opened from the sliding menu. */
public class PagesTest extends AppTest {

	/**
	 * Each test starts the app afresh and opens the sliding menu.
	 */
	private void openMenu() {
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		host.tap("btn_back");
	}

	@Test
	public void aboutShowsTheVersionAndItsMailLinksOpenTheMailer() {
		openMenu();
		host.tap("关于");
		assertEquals("关于", ((TextView) shown("title_center")).getText().toString());
		assertEquals("1.0", ((TextView) shown("about_version")).getText().toString());

		host.tap("about_link_home");
		host.tap("about_link_large_score_you");
		// host.external records the intents sent outside the app: one per link tapped.
		assertEquals(2, host.external.size());
		// In tap order: the home link's address first.
		String[] addresses = { host.app.getString(R.string.about_mail_address_first),
				host.app.getString(R.string.about_mail_address_second) };
		for (int i = 0; i < 2; i++) {
			Intent mail = host.external.get(i);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			// message/rfc822 is the type that asks for a mail app.
			assertEquals("message/rfc822", mail.getType());
			assertArrayEquals(new String[] { addresses[i] }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		}
	}

	@Test
	public void qrPageShowsTheCode() {
		openMenu();
		// m01_add_bottle_box is the menu's entry for the QR page.
		host.tap("m01_add_bottle_box");
		assertEquals("二维码下载", ((TextView) shown("title_center")).getText().toString());
		assertNotNull(((ImageView) shown("qr_code")).getDrawable());
	}
}
