/*
 * Drives the DTH sale form end to end. form() signs in and walks from Home through the sale
 * operator list and one operator to dthsale. The tests then submit a complete sale or step through
 * the validations.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DthSaleTest extends AppTestSupport {

	private static dthsale form() throws InterruptedException {
		signIn("R1001", "pass#1001", "9876500001");
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.btnDthSale);
		DthSaleScreen operators = follow(home, DthSaleScreen.class);
		click(operators, R.id.btnDthDishTv);
		return follow(operators, dthsale.class);
	}

	@Test
	public void saleIsBookedAndDebited() throws Exception {
		dthsale sale = form();
		fill(sale, R.id.txtSaleProductAmount, "1500", R.id.txtSaleFirstProductAmount, "500",
				R.id.txtSalePersonName, "Ravi Kumar", R.id.txtSalePersonMobile, "9811122233",
				R.id.txtSalePinCode, "560001", R.id.txtSaleAddress, "Flat #12, MG Road",
				R.id.txtSaleRemark, "new connection", R.id.txtSaleTransPass, "tp+1001");
		// DatePicker months count from zero, so 11 is the twelfth month, which the expected result
		// text shows.
		sale.dpResult.updateDate(2026, 11, 20);
		click(sale, R.id.btnSaleRecharge);
		// Selling 1500.00 from the 5000.00 recharge balance that HomeTest reads leaves 3500.00.
		// The trailing "<" pins the end of the amount inside the markup.
		assertResult(sale, "DTH Sale", "booked for Ravi Kumar (9811122233), Hindi zone, on 20.12.2026."
				+ " Rs 1500.00 debited, your balance is Rs 3500.00<");
		assertBalance("R1001", "pass#1001", "Recharge", "3500.00");
	}

	@Test
	public void formValidationsToastAndCancelClears() throws Exception {
		dthsale sale = form();
		checkSteps(sale, R.id.btnSaleRecharge,
				"Please Enter Product Amount.", R.id.txtSaleProductAmount, "1500",
				"Please enter First Product Amount.", R.id.txtSaleFirstProductAmount, "500",
				"Please Enter Person Name.", R.id.txtSalePersonName, "Ravi",
				"Please Enter Mobile Number.", R.id.txtSalePersonMobile, "9811122233",
				"Please Enter Pin.", R.id.txtSalePinCode, "560001",
				"Please Enter Address.", R.id.txtSaleAddress, "12 MG Road",
				"Please Enter Remarks.", R.id.txtSaleRemark, "new",
				"Please Enter Transaction Password", R.id.txtSaleTransPass, "tp+1001");
		// checkSteps fills a field only after each click, so every submit had one field still
		// empty, and none of them may have started a request.
		assertNull(sale.requestThread);
		click(sale, R.id.btnSaleCancel);
		assertEquals("", text(sale, R.id.txtSaleProductAmount));
		assertEquals("", text(sale, R.id.txtSaleTransPass));
	}
}
