/*
 * Tests top-up requests and the two balance transfers, each started from Home as retailer R1001. A
 * request spans two screens: TopupRequest1 takes amount, branch, depositer and mode, and its
 * submit opens TopupRequest2 for date, remarks and transaction password. The expected balances
 * assume R1001 starts with Rs 5000.00 recharge and Rs 1500.00 e-wallet balance, and R1002 with Rs
 * 150.00 and Rs 400.00.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class TopupTest extends AppTestSupport {

	HomeActivity home;

	@Before
	public void openHome() {
		signIn("R1001", "pass#1001", "9876500001");
		home = open(HomeActivity.class);
	}

	private Topup transferForm(int button) throws InterruptedException {
		click(home, button);
		return follow(home, Topup.class);
	}

	@Test
	public void topupRequestInTwoSteps() throws Exception {
		click(home, R.id.btnTopReq);
		TopupRequest1 first = follow(home, TopupRequest1.class);
		fill(first, R.id.txtTopAmount, "5000", R.id.txtTopBranchcode, "SBIN0001",
				R.id.txtTopDepositer, "Ravi Kumar");
		// This picks cheque mode, shown as "Cheque" in the reply and the stored request.
		first.chequeButton.performClick();
		click(first, R.id.btnTopRecharge);
		TopupRequest2 second = follow(first, TopupRequest2.class);
		// Date.getDate gives today's day of the month, a day the form accepts.
		int today = new Date().getDate();
		fill(second, R.id.txtTopDate, "" + today, R.id.txtTopRemark, "cheque #204",
				R.id.txtTopTransPass, "tp+1001");
		click(second, R.id.btnTopRecharge);
		// TR1001 is the first credit request: 1001 plus the none stored before.
		assertResult(second, "Topup Request", "Topup Request TR1001 of Rs 5000.00 by Ravi Kumar"
				+ " (Cheque, SBI branch SBIN0001, day " + today + ") is pending approval.<");
		assertEquals(1, backend.creditRequests.size());
		assertTrue(backend.creditRequests.get(0).endsWith("|Cheque|cheque #204|PENDING"));
	}

	@Test
	public void topupRequestValidations() throws Exception {
		click(home, R.id.btnTopReq);
		TopupRequest1 first = follow(home, TopupRequest1.class);
		checkSteps(first, R.id.btnTopRecharge,
				"Please Enter Amount", R.id.txtTopAmount, "500",
				"Amount should be 4 digit.", R.id.txtTopAmount, "5000",
				"Please enter Branch Code", R.id.txtTopBranchcode, "SBIN0001",
				"Please Enter Depositer Name.", R.id.txtTopDepositer, "Ravi");
		// The first screen is fully filled now, so this click opens TopupRequest2.
		click(first, R.id.btnTopRecharge);
		TopupRequest2 second = follow(first, TopupRequest2.class);
		// "40" is refused as not a current or previous day, while "1" passes on any date, since
		// day 1 is never after today.
		checkSteps(second, R.id.btnTopRecharge,
				"Please Enter Date.", R.id.txtTopDate, "40",
				"Please Enter Current/Previouse Date Only.", R.id.txtTopDate, "1",
				"Please Enter Remarks.", R.id.txtTopRemark, "cash",
				"Please Enter Transaction Password", R.id.txtTopTransPass, "tp+1001");
		assertNull(second.thread);
	}

	@Test
	public void topupTransferMovesRechargeBalance() throws Exception {
		Topup topup = transferForm(R.id.btnTopTrnsf);
		fill(topup, R.id.txtTopRecieverID, "R1002", R.id.txtTopCRecieverID, "R1002",
				R.id.txtTopBeneficiaryMobile, "9876500002", R.id.txtTopAmount, "500",
				R.id.txtTopRemark, "stock", R.id.txtTopTransPass, "tp+1001");
		click(topup, R.id.btnTopRecharge);
		assertResult(topup, "Topup Transfer",
				"Rs 500.00 transferred to R1002. Your Recharge balance is Rs 4500.00<");
		// R1001 5000.00 - 500 = 4500.00, and R1002 150.00 + 500 = 650.00.
		assertBalance("R1002", "pass1002", "Recharge", "650.00");
	}

	@Test
	public void topupTransferValidations() throws Exception {
		Topup topup = transferForm(R.id.btnTopTrnsf);
		// The confirm receiver id stays empty until the last step, so the mismatch is only reached
		// once every other field is filled.
		checkSteps(topup, R.id.btnTopRecharge,
				"Please enter Reciever ID", R.id.txtTopRecieverID, "R1002",
				"Please Enter Beneficiary Mobile Number.", R.id.txtTopBeneficiaryMobile, "9876500002",
				"Please Enter Amount", R.id.txtTopAmount, "500",
				"Please Enter Remarks.", R.id.txtTopRemark, "stock",
				"Please Enter Transaction Password", R.id.txtTopTransPass, "tp+1001",
				"Confirm Reciver ID miss Match.", R.id.txtTopCRecieverID, "R1002");
		assertNull(topup.requestThread);
	}

	@Test
	public void ewalletTransferMovesEwalletBalance() throws Exception {
		Topup topup = transferForm(R.id.btnEwalletTopup);
		fill(topup, R.id.txtTopRecieverID, "R1002", R.id.txtTopCRecieverID, "R1002",
				R.id.txtTopAmount, "300", R.id.txtTopRemark, "float", R.id.txtTopTransPass, "tp+1001");
		click(topup, R.id.btnTopRecharge);
		assertResult(topup, "Ewallet Transfer",
				"Rs 300.00 transferred to R1002. Your Ewallet balance is Rs 1200.00<");
		// R1001 1500.00 - 300 = 1200.00 and R1002 400.00 + 300 = 700.00; this form asks for no
		// beneficiary mobile.
		assertBalance("R1002", "pass1002", "Ewallet", "700.00");
	}

	@Test
	public void ewalletTransferValidations() throws Exception {
		Topup topup = transferForm(R.id.btnEwalletTopup);
		checkSteps(topup, R.id.btnTopRecharge,
				"Please enter Beneficiary ID", R.id.txtTopRecieverID, "R1002",
				"Please Enter Amount", R.id.txtTopAmount, "300",
				"Please Enter Remarks.", R.id.txtTopRemark, "float",
				"Please Enter Transaction Password", R.id.txtTopTransPass, "tp+1001",
				"Confirm Beneficiary ID miss Match.", R.id.txtTopCRecieverID, "R1002");
		assertNull(topup.requestThread);
	}
}
