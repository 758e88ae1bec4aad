package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.CoverController;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;

import cn.zipper.framwork.utils.ZStringCoder;
import standin.StandInServer;

/** J1, B4: a cover the server gives is stored, and the next start shows it instead of the bundled one. */
public class StartStoredCoverTest extends AppTest {

	@Test
	public void theNextStartShowsTheCoverTheServerGave() throws Exception {
		Bitmap image = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff884422);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		long now = System.currentTimeMillis();
		// The cover is valid from a second ago for an hour, so it counts as current when it is
		// requested below.
		String path = StandInServer.addCover(png.toByteArray(), "#336699", 96, 96, now - 1000, now + 3600000);
		// the cover call waits for login
		OtherPhone.register("carol", "secret");
		Accounts.store("carol", "secret");
		host.start(CoverActivity.class);
		assertTrue(host.await(() -> UserController.getInstance().isLoginOK(), 10000));

		// what the cover asks of the server two minutes after the start
		CoverController.getInstance().requestNewCover();
		// The file in the covers directory is named by the encoded server path. A length equal to
		// the PNG's shows the whole image was written.
		File stored = new File(StoragePaths.getCoversDir(), ZStringCoder.encode(path));
		assertTrue(host.await(() -> stored.length() == png.size() && host.top() instanceof SoyBottleActivity, 10000));

		// a new process shows the cover again; without a network it stays on it
		host.finishAll();
		// Clearing the shown flag stands for a new process, in which the cover shows again.
		CoverController.getInstance().setCoverShowed(false);
		// Offline, the cover cannot go on, so it stays on screen for the checks below.
		host.setNetwork(false);
		host.start(CoverActivity.class);
		View container = shown("rl_container");
		// The background is the colour given with the cover: #336699, read back with full alpha as
		// 0xff336699.
		assertEquals(0xff336699, ((ColorDrawable) container.getBackground()).getColor());
		assertEquals(View.GONE, host.top().findViewById(R.id.iv_shadow).getVisibility());
	}
}
