/*
 * Checks, under Robolectric, which screen each navigation button opens. checkNav opens one screen
 * with its launch extras, then clicks its six button ids in the order of NAV. The id at position i
 * must be the button expected to open NAV[i], and a 0 skips that position. The first test signs in
 * and covers every screen; the second clicks the Home form buttons without signing in.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NavigationTest extends AppTestSupport {

	/**
	 * Targets by position: home, mobile, DTH, postpaid, settings and logout, the last of which is
	 * expected to open Login.
	 */
	private static final Class<?>[] NAV = { HomeActivity.class, MobileScreen.class,
			DthScreen.class, postpaid.class, AccountSettings.class, Login.class };

	/**
	 * Opens the screen as the app does, then clicks its home, mobile, DTH,
	 * postpaid, settings and logout buttons (0: the screen has no action there).
	 */
	private static void checkNav(Class<? extends Activity> screen, String extra, String value,
			int... buttons) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// title and result are added for every screen; a screen needing no extra of its own is
		// passed an empty key and value.
		intent.putExtra(extra, value).putExtra("title", "Title").putExtra("result", "Result");
		Activity activity = open(screen, intent);
		// More than six ids would run past NAV and throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != 0) {
				click(activity, buttons[i]);
				// asSubclass narrows the Class<?> entry to an Activity class for started.
				started(activity, NAV[i].asSubclass(Activity.class));
			}
		}
	}

	@Test
	public void navBarsOpenTheirScreens() {
		signIn("R1001", "pass#1001", "9876500001");
		checkNav(HomeActivity.class, "", "", 0, R.id.btnHomeMobile, R.id.btnHomeDth,
				R.id.btnHomePostpaid, R.id.btnHomeSetting, R.id.btnHomeLogout);
		checkNav(MobileScreen.class, "", "", R.id.btnMBHome, 0, R.id.btnMBDth,
				R.id.btnMBPostpaid, R.id.btnMBSetting, R.id.btnMBLogout);
		// DthScreen and DthSaleScreen share these ids, and DthScreen's own DTH button is expected
		// to reopen it, while Home, Mobile, Postpaid and Settings pass 0 for their own button.
		checkNav(DthScreen.class, "", "", R.id.btnDHome, R.id.btnDMobile, R.id.btnDDth,
				R.id.btnDPostpaid, R.id.btnDSetting, R.id.btnDLogout);
		checkNav(DthSaleScreen.class, "", "", R.id.btnDHome, R.id.btnDMobile, R.id.btnDDth,
				R.id.btnDPostpaid, R.id.btnDSetting, R.id.btnDLogout);
		checkNav(postpaid.class, "rtype", "PostPaid Recharge", R.id.btnPHome, R.id.btnPMobile,
				R.id.btnPDth, 0, R.id.btnPSetting, R.id.btnPLogout);
		checkNav(AccountSettings.class, "", "", R.id.btnASHome, R.id.btnASMobile,
				R.id.btnASDth, R.id.btnASPostpaid, 0, R.id.btnASLogout);
		checkNav(ResultScreen.class, "", "", R.id.btnRSHome, R.id.btnRSMobile, R.id.btnRSDth,
				R.id.btnRSPostPaid, R.id.btnRSSetting, R.id.btnRSLogout);
		checkNav(LastTraxResult.class, "", "", R.id.btnTRHome, R.id.btnTRMobile,
				R.id.btnTRDth, R.id.btnTRPostpaid, R.id.btnTRSetting, R.id.btnTRLogout);
		checkNav(Recharge.class, "rtype", "Mobile Recharge", R.id.btnRHome, R.id.btnRMobile,
				R.id.btnRDth, R.id.btnRPostPaid, R.id.btnRSetting, R.id.btnRLogout);
		checkNav(dthsale.class, "opcode", "DTV", R.id.btnSaleHome, R.id.btnSaleMobile,
				R.id.btnSaleDth, R.id.btnSalePostPaid, R.id.btnSaleSetting, R.id.btnSaleLogout);
		int[] topup = { R.id.btnTopHome, R.id.btnTopMobile, R.id.btnTopDth,
				R.id.btnTopPostPaid, R.id.btnTopSetting, R.id.btnTLogout };
		checkNav(Topup.class, "top", "Topup Transfer", topup);
		checkNav(TopupRequest1.class, "top", "Topup Request", topup);
		checkNav(TopupRequest2.class, "", "", topup);
		checkNav(LiveSupport.class, "", "", R.id.btnLVHome, R.id.btnLVMobile, R.id.btnLVDth,
				R.id.btnLVPostpaid, R.id.btnLVSetting, R.id.btnLVLogout);
	}

	@Test
	public void homeButtonsOpenTheirForms() {
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.btnDthSale);
		started(home, DthSaleScreen.class);
		click(home, R.id.btnTopReq);
		started(home, TopupRequest1.class);
		click(home, R.id.btnTopTrnsf);
		started(home, Topup.class);
		// Transfer and e-wallet both open Topup; TopupTest tells them apart by the result title.
		click(home, R.id.btnEwalletTopup);
		started(home, Topup.class);
		click(home, R.id.btnMobileRecharge);
		started(home, MobileScreen.class);
		click(home, R.id.btnDthRecharge);
		started(home, DthScreen.class);
		click(home, R.id.btnPostRecharge);
		started(home, postpaid.class);
	}
}
