/*
 * Sends referrals from the Refferal screen that Splash opens on a fresh install, checking the
 * reply toast, the saved refferal preference and the screen opened next.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReferralTest extends AppTestSupport {

	private static Refferal form() throws InterruptedException {
		Splash splash = open(Splash.class);
		return open(Refferal.class, started(splash, Refferal.class));
	}

	@Test
	public void referralIsAcceptedOnceThenRefused() throws Exception {
		Refferal refferal = form();
		// R1002 is already a retailer, so it is refused and no preference is saved.
		fill(refferal, R.id.txtRefferalUserID, "R1002", R.id.txtRefferalMobile, "9811100001",
				R.id.txtRefferalID, "R1001");
		// Counted before the click so the toast awaited is one shown after it.
		int toasts = ShadowToast.shownToastCount();
		click(refferal, R.id.btnRefferalGO);
		assertTrue(awaitToast(toasts).startsWith("This ID has already been registered"));
		assertEquals("", refferal.prefs.getString("refferal", ""));

		fill(refferal, R.id.txtRefferalUserID, "R2001", R.id.txtRefferalMobile, "9811100001",
				R.id.txtRefferalID, "R1001");
		click(refferal, R.id.btnRefferalGO);
		awaitStarted(refferal, Login.class);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ID R2001 (9811100001) referred by R1001"));
		assertEquals("true", refferal.prefs.getString("refferal", ""));

		// The same R2001 fields again: now refused as referred, with no screen started.
		toasts = ShadowToast.shownToastCount();
		click(refferal, R.id.btnRefferalGO);
		assertTrue(awaitToast(toasts).startsWith("This ID is already been referred by R1001"));
		assertNull(shadowOf(refferal).getNextStartedActivity());
	}

	@Test
	public void validationsToastAndSkipOpensLogin() throws Exception {
		Refferal refferal = form();
		// Each message is expected on a click with the fields filled so far, then its field and
		// value are filled; "98111" brings the 10-digit message.
		checkSteps(refferal, R.id.btnRefferalGO,
				"Please Enter UserID.", R.id.txtRefferalUserID, "R2001",
				"Please Enter Mobile Number.", R.id.txtRefferalMobile, "98111",
				"Mobile Number Should be 10 digit.", R.id.txtRefferalMobile, "9811100001",
				"Please Enter RefferalID.", R.id.txtRefferalID, "R1001");
		assertNull(refferal.worker);
		click(refferal, R.id.btnRefferalSkip);
		started(refferal, Login.class);
	}
}
