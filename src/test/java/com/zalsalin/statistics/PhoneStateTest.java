package com.zalsalin.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.zalsalin.statistics.activitys.MainActivity;

import org.junit.Test;

/** Without the phone-state permission the device id and IMSI go up empty, and the rest of the header with them. */
public class PhoneStateTest extends SdkTest {

	@Test
	public void theHeaderKeepsItsLaterFieldsWithoutThePhoneStatePermission() {
		shadowOf(host.app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		host.start(MainActivity.class);
		// userid, written after the two ids, shows the header was built on past the denied reads.
		assertTrue(awaitUploaded("\"device_id\":\"\"", "\"imsi\":\"\"", "\"userid\":\"\""));
	}
}
