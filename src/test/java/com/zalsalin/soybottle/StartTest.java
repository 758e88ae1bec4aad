package com.zalsalin.soybottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalsalin.soybottle.activity.CoverActivity;
import com.zalsalin.soybottle.activity.SoyBottleActivity;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;

import org.junit.Test;

/** J1: the cover, the client's init at the server, then the main screen. */
public class StartTest extends AppTest {

	@Test
	public void coverInitialisesTheClientAndOpensTheMainScreen() {
		host.start(CoverActivity.class);
		// The cover image is on screen before the main screen opens.
		assertNotNull(shown("iv_cover"));
		assertTrue(host.await(() -> host.top() instanceof SoyBottleActivity, 10000));
		assertTrue(UserController.getInstance().isInitOK());
		// The init at the server gives the user an id, kept in the data that is stored.
		assertNotNull(RuntimeDataController.getNeedStoreData().getUser().getId());
		assertEquals("漂流瓶", ((android.widget.TextView) shown("title_center")).getText().toString());
	}
}
