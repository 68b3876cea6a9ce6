/*
 * Tests the login screen. A complete login shows a server notice dialog, stores the four entered
 * values in preferences and opens Home. Incomplete input is refused with toasts, and Cancel
 * empties the fields that stored values had filled.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestSupport {

	@Test
	public void loginShowsNotificationThenStoresAndOpensHome() throws Exception {
		Login login = open(Login.class);
		fill(login, R.id.txtUsername, "R1001", R.id.txtPassword, "pass#1001",
				R.id.txtNickName, "Tester", R.id.txtLiveNumber, "9876500001");
		click(login, R.id.btnLogin);
		// ProgressDialog is an AlertDialog, so the latest dialog stays the progress one until the
		// login reply replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog notification = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notification", shadowOf(notification).getMessage().toString());
		// The notice text sits in the first child of the dialog's custom layout, apart from the
		// "Notification" message.
		TextView text = (TextView) ((LinearLayout) shadowOf(notification).getView()).getChildAt(0);
		assertEquals("Festival week: 2% extra commission on every DTH recharge.", text.getText().toString());
		ok(notification);
		started(login, HomeActivity.class);
		SharedPreferences prefs = login.getSharedPreferences("MyRePreference", 0);
		assertEquals("R1001 pass#1001 Tester 9876500001", prefs.getString("username", "") + " "
				+ prefs.getString("password", "") + " " + prefs.getString("nickname", "") + " "
				+ prefs.getString("livenumber", ""));
	}

	@Test
	public void missingValuesToastCancelClearsStoredValuesFill() {
		signIn("R1001", "pass#1001", "9876500001");
		Login login = open(Login.class);
		// Values stored at sign-in are put back into the form when it opens.
		assertEquals("Tester", text(login, R.id.txtNickName));
		click(login, R.id.btnCancel);
		assertEquals("", text(login, R.id.txtUsername));
		assertEquals("", text(login, R.id.txtLiveNumber));
		click(login, R.id.btnLogin);
		// Username and password are checked first. The nickname and live-number check answers only
		// once both are filled.
		assertEquals("Please enter Username and Password", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.txtUsername, "R1001", R.id.txtPassword, "pass#1001");
		click(login, R.id.btnLogin);
		assertEquals("Please enter NickName and Live Support Mobile Number",
				ShadowToast.getTextOfLatestToast());
	}
}
