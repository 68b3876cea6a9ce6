/*
 * Exercises Home's buttons against the backend. Dialog-based requests (balance, last five
 * transactions, refunds, help desk) open ResultScreen or LastTraxResult, while local input checks
 * answer with toasts. Each test starts signed in as R1001 with the registered live number. One
 * test visits the live button of every screen.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestSupport {

	HomeActivity home;

	@Before
	public void openHome() {
		signIn("R1001", "pass#1001", "9876500001");
		home = open(HomeActivity.class);
	}

	@Test
	public void balanceShowsRechargeAndEwallet() throws Exception {
		// ask checks radio id 1 for "Recharge" and id 2 for "Ewallet". The two balances are
		// 5000.00 and 1500.00.
		ask(home, R.id.btnCheckBalance, "Recharge", null);
		assertResult(home, "Recharge Balance", "Rs 5000.00");
		ask(home, R.id.btnCheckBalance, "Ewallet", null);
		assertResult(home, "Ewallet Balance", "Rs 1500.00");
	}

	@Test
	public void last5ListsNewestWithColouredStatus() throws Exception {
		click(home, R.id.btnLast5Trans);
		ListAdapter rows = lastTrax(home);
		// Rows come newest first: row 0 is the latest transaction and row 4 the oldest of the
		// five.
		assertEquals(5, rows.getCount());
		assertEquals("2026121300006", cell(rows, 0, R.id.lblLastTrxId));
		assertEquals("9899001122", cell(rows, 0, R.id.lblLastMobile));
		assertEquals("499 - ", cell(rows, 0, R.id.lblLastAmount));
		assertEquals("13/12/2026 19:22:31", cell(rows, 0, R.id.lblLastDate));
		assertEquals("REQ90006", cell(rows, 0, R.id.lblLastReqId));
		TextView success = rows.getView(0, null, null).findViewById(R.id.lblLastStatus);
		assertEquals("SUCCESS", success.getText().toString());
		// Status colours: green for a SUCCESS row and red for the failed row at index 3.
		assertEquals(Color.rgb(44, 139, 14), success.getCurrentTextColor());
		TextView failed = rows.getView(3, null, null).findViewById(R.id.lblLastStatus);
		assertEquals(Color.rgb(240, 44, 14), failed.getCurrentTextColor());
		assertEquals("2026121000002", cell(rows, 4, R.id.lblLastTrxId));
	}

	@Test
	public void last5ByNumberListsThatNumber() throws Exception {
		// A null option leaves the radios untouched. The typed number alone filters the list, here
		// to two rows with the refunded one first.
		ask(home, R.id.btnLast5TransN, null, "1234567890");
		ListAdapter rows = lastTrax(home);
		assertEquals(2, rows.getCount());
		assertEquals("2026121200005", cell(rows, 0, R.id.lblLastTrxId));
		assertEquals("REFUNDED", cell(rows, 0, R.id.lblLastStatus));
	}

	@Test
	public void last5RefundsForMobileAndDth() throws Exception {
		ask(home, R.id.btnLast5Refund, "Mobile", "9812345678");
		ListAdapter rows = lastTrax(home);
		assertEquals(1, rows.getCount());
		assertEquals("2026121100004", cell(rows, 0, R.id.lblLastTrxId));
		// Under DTH (radio id 2), the number from the previous test returns only its refunded DTH
		// transaction.
		ask(home, R.id.btnLast5Refund, "DTH", "1234567890");
		rows = lastTrax(home);
		assertEquals(1, rows.getCount());
		assertEquals("2026121200005", cell(rows, 0, R.id.lblLastTrxId));
	}

	@Test
	public void helpDeskOpensTicketOnTransaction() throws Exception {
		ask(home, R.id.btnHelpDesk, null, "2026121000001");
		assertResult(home, "Helpdesk", "Transaction ID 2026121000001. Ticket No. HD503");
	}

	@Test
	public void helpDeskStatusListsTicketsLineByLine() throws Exception {
		click(home, R.id.btnStatusDetail);
		// One ticket per line, as ticket-transaction-state-time. The open ticket's time part is
		// empty after its last dash.
		assertResult(home, "Helpdesk Status on IDNo basis",
				"HD501-2026121100003-CLOSED-11/12/2026 17:00:00\nHD502-2026121200005-OPEN-");
	}

	@Test
	public void accountDetailsUtilityAndExit() {
		AlertDialog account = dialog(home, R.id.btnAccount);
		assertEquals("http://topup-service.example/Images/contatc-img.jpg",
				shadowOf(find(account, WebView.class)).getLastLoadedUrl());
		ok(account);
		assertFalse(account.isShowing());
		click(home, R.id.btnUtility);
		assertEquals("This Service will soon with you.", ShadowToast.getTextOfLatestToast());
		click(home, R.id.btnExit);
		assertTrue(home.isFinishing());
	}

	@Test
	public void numberDialogsNeedANumber() {
		// Each dialog rejects an empty number with its own toast wording.
		ask(home, R.id.btnLast5TransN, null, "");
		assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
		ask(home, R.id.btnLast5Refund, "Mobile", "");
		assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpDeskNeedsAKnownThirteenDigitId() throws Exception {
		// Twelve digits fail the local length check with a toast. A thirteen-digit id passes that
		// check, and the server then answers that it knows no such transaction.
		ask(home, R.id.btnHelpDesk, null, "202612100000");
		assertEquals("Transaction Id should be 13 digit.", ShadowToast.getTextOfLatestToast());
		ask(home, R.id.btnHelpDesk, null, "2026121099999");
		assertResult(home, "Helpdesk", "No Transaction Found with ID 2026121099999");
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		signIn("R1001", "wrong", "9876500001");
		home = open(HomeActivity.class);
		ask(home, R.id.btnCheckBalance, "Recharge", null);
		// The server's refusal appears on ResultScreen under the balance title rather than as a
		// toast.
		assertResult(home, "Recharge Balance", "Invalid User ID or Password.");
	}

	/** Every screen's live button: LiveSupport for the registered number, a toast for another. */
	@Test
	public void liveButtonsCheckTheRegisteredNumber() throws Exception {
		Object[][] screens = { { HomeActivity.class, R.id.btnHomeLive },
				{ HomeActivity.class, R.id.btnLiveSupport }, { MobileScreen.class, R.id.btnMBLive },
				{ DthScreen.class, R.id.btnDLive }, { DthSaleScreen.class, R.id.btnDLive },
				{ postpaid.class, R.id.btnPLive }, { AccountSettings.class, R.id.btnASLive },
				{ ResultScreen.class, R.id.btnRSLive }, { LastTraxResult.class, R.id.btnTRLive },
				{ Recharge.class, R.id.btnRLive }, { dthsale.class, R.id.btnSaleLive },
				{ Topup.class, R.id.btnTopLive }, { TopupRequest1.class, R.id.btnTopLive },
				{ TopupRequest2.class, R.id.btnTopLive } };
		for (String number : new String[] { "9876500001", "9876500009" }) {
			signIn("R1001", "pass#1001", number);
			for (Object[] screen : screens) {
				Class<? extends Activity> type = ((Class<?>) screen[0]).asSubclass(Activity.class);
				// The extras rtype, top, title and result are set on every intent, so screens that
				// expect them can open.
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
						.putExtra("rtype", "Mobile Recharge").putExtra("top", "Topup Transfer")
						.putExtra("title", "Title").putExtra("result", "Result");
				Activity activity = open(type, intent);
				// Counting toasts before the click makes awaitToast wait for a new toast, not one
				// left over from an earlier screen.
				int toasts = ShadowToast.shownToastCount();
				click(activity, (Integer) screen[1]);
				// 9876500001 is the number the backend accepts for R1001 and opens LiveSupport.
				// 9876500009 is refused on every screen.
				if (number.equals("9876500001")) {
					awaitStarted(activity, LiveSupport.class);
				} else {
					assertEquals(type.getSimpleName(), "Invalid Authentication.", awaitToast(toasts));
				}
			}
		}
	}
}
