/*
 * Recharges through the Recharge form as retailer R1001, whose expected balances assume Rs 5000.00
 * at the start of each test. form opens an operator screen, clicks an operator, takes the Recharge
 * screen it started and fills number, confirm number, amount, confirm amount and transaction
 * password. checkRecharge submits it, then checks the reply, the newest Last 5 row read from Home
 * after a fresh sign-in, and the balance.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTestSupport {

	@Before
	public void signInRetailer() {
		signIn("R1001", "pass#1001", "9876500001");
	}

	/** Opens the operator's Recharge form from its screen and fills it. */
	private static Recharge form(Class<? extends Activity> screen, int operator, String number,
			String amount, String transPassword) throws InterruptedException {
		Activity operators = open(screen);
		click(operators, operator);
		Recharge recharge = follow(operators, Recharge.class);
		fill(recharge, R.id.txtmbrNumber, number, R.id.txtmbrConfirmNumber, number,
				R.id.txtmbrAmount, amount, R.id.txtmbrCAmount, amount,
				R.id.txtmbrTransPass, transPassword);
		return recharge;
	}

	/** The newest row of Home's Last 5, as "number amount - STATUS". */
	private static String newestTransaction() throws InterruptedException {
		signIn("R1001", "pass#1001", "9876500001");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.btnLast5Trans);
		ListAdapter rows = lastTrax(home);
		// No " - " is added here, so the separator before the status in "9812345678 100.00 -
		// SUCCESS" comes from the cells.
		return cell(rows, 0, R.id.lblLastMobile) + " " + cell(rows, 0, R.id.lblLastAmount)
				+ cell(rows, 0, R.id.lblLastStatus);
	}

	/** Recharges from the operator screen, then reads the reply, Last 5 and the balance back. */
	private static void checkRecharge(Class<? extends Activity> screen, int operator, String type,
			String number, String amount, String reply, String balance) throws Exception {
		Recharge recharge = form(screen, operator, number, amount, "tp+1001");
		assertEquals(type, text(recharge, R.id.lblRecharge));
		click(recharge, R.id.btnmbrRecharge);
		assertResult(recharge, "Recharge", reply + ". Your balance is Rs " + balance + "<");
		// Amounts are given without decimals, so "100" must show as "100.00".
		assertEquals(number + " " + amount + ".00 - SUCCESS", newestTransaction());
		assertBalance("R1001", "pass#1001", "Recharge", balance);
	}

	@Test
	public void mobileRechargeDebitsAndShowsInLast5() throws Exception {
		// 5000.00 - 100 = 4900.00; the DTH and postpaid tests give 5000.00 - 350 = 4650.00 and
		// 5000.00 - 499 = 4501.00.
		checkRecharge(MobileScreen.class, R.id.btnAirtel, "Mobile Recharge", "9812345678", "100",
				"ARTL 9812345678, Rs 100.00", "4900.00");
	}

	@Test
	public void dthRechargeDebitsAndShowsInLast5() throws Exception {
		checkRecharge(DthScreen.class, R.id.btnDthTataSky, "DTH Recharge", "1234567890123", "350",
				"TSKY 1234567890123, Rs 350.00", "4650.00");
	}

	@Test
	public void postpaidRechargeDebitsAndShowsInLast5() throws Exception {
		checkRecharge(postpaid.class, R.id.btnPVodafone, "PostPaid Recharge", "9899001122", "499",
				"PV 9899001122, Rs 499.00", "4501.00");
	}

	@Test
	public void resendWithCountIsANewRecharge() throws Exception {
		Recharge recharge = form(MobileScreen.class, R.id.btnIdea, "9812345678", "100", "tp+1001");
		click(recharge, R.id.btnmbrRecharge);
		assertResult(recharge, "Recharge", "Your balance is Rs 4900.00<");
		AlertDialog count = dialog(recharge, R.id.btnmbrResend);
		find(count, EditText.class).setText("2");
		ok(count);
		// The count of 2 still takes one Rs 100 only, 4900.00 - 100 = 4800.00, so the resend is a
		// single new recharge.
		assertResult(recharge, "Recharge", "IDEA 9812345678, Rs 100.00. Your balance is Rs 4800.00<");
	}

	@Test
	public void cancelClearsAndReturnsToOperators() throws Exception {
		Recharge recharge = form(DthScreen.class, R.id.btnDthSun, "1234567890123", "350", "tp+1001");
		click(recharge, R.id.btnmbrCancel);
		assertEquals("", text(recharge, R.id.txtmbrNumber));
		assertEquals("", text(recharge, R.id.txtmbrTransPass));
		started(recharge, DthScreen.class);
	}

	@Test
	public void wrongTransactionPasswordAndShortBalanceDebitNothing() throws Exception {
		Recharge recharge = form(MobileScreen.class, R.id.btnAirtel, "9812345678", "100", "tp9999");
		click(recharge, R.id.btnmbrRecharge);
		assertResult(recharge, "Recharge", "Invalid Transaction Password.");
		// 5001 is Rs 1 over the 5000.00 balance; neither refusal may change it.
		recharge = form(MobileScreen.class, R.id.btnAirtel, "9812345678", "5001", "tp+1001");
		click(recharge, R.id.btnmbrRecharge);
		assertResult(recharge, "Recharge", "Insufficient Balance. Your balance is Rs 5000.00.");
		assertBalance("R1001", "pass#1001", "Recharge", "5000.00");
	}

	@Test
	public void formValidationsToastWithoutARequest() throws Exception {
		Recharge recharge = form(MobileScreen.class, R.id.btnAirtel, "", "", "");
		// Each row fills one more field, clicks and expects the toast for what is still wrong, so
		// the order matters. The fourth row's "10" breaks the amount match and the fifth restores
		// "100". The confirm number stays empty until the last row, where "98123" matches but has
		// only five digits.
		Object[][] cases = {
				{ "Please enter Receiver Number", new Object[] {} },
				{ "Please Enter Amount", new Object[] { R.id.txtmbrNumber, "98123" } },
				{ "Please Enter Confirm Amount", new Object[] { R.id.txtmbrAmount, "100" } },
				{ "Confirm Amount doesn't match", new Object[] { R.id.txtmbrCAmount, "10" } },
				{ "Please Enter Transaction Password", new Object[] { R.id.txtmbrCAmount, "100" } },
				{ "Comfirm Number is miss Match.", new Object[] { R.id.txtmbrTransPass, "tp+1001" } },
				{ "Please Enter Valid Reciever Number", new Object[] { R.id.txtmbrConfirmNumber, "98123" } } };
		for (Object[] check : cases) {
			fill(recharge, (Object[]) check[1]);
			click(recharge, R.id.btnmbrRecharge);
			assertEquals(check[0], ShadowToast.getTextOfLatestToast());
		}
		// A null worker after all seven clicks is what the test takes as no request having been
		// sent.
		assertNull(recharge.worker);
	}
}
