/*
 * Runs the account-settings screen. onCreate reads the signed-in username and live-support number
 * from the "MyRePreference" preferences and makes this activity the listener of seven image
 * buttons, and onClick dispatches by comparing view identity. Navigation buttons start other
 * screens. The live button instead starts an AccountSettingsFetchThread with a progress dialog,
 * which onPause dismisses. fetchUrl performs a blocking GET and must run off the main thread.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccountSettings extends Activity implements View.OnClickListener {

	EChargeBDApplication app;
	ImageButton homeButton, liveButton, mobileButton, dthButton,
			postpaidButton, settingButton, logoutButton;

	SharedPreferences prefs;
	Context context;
	Thread worker;
	ProgressDialog progressDialog;

	String result = "";
	String lastResponse = "";
	String username = "", liveNumber = "";

	/**
	 * A 200 reply is read whole, with a newline appended after every line, and a trimmed copy is
	 * kept in lastResponse. Example: a body of "OK" returns "OK\n" and sets lastResponse to "OK".
	 * Any other status returns "" and leaves lastResponse as it was. Exceptions are only printed.
	 */
	final String fetchUrl(String url) {
		Log.d("Address", url);
		String text = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				while ((text = reader.readLine()) != null) {
					sb.append(text + '\n');
				}
				reader.close();
				text = sb.toString();
				lastResponse = text.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public void onClick(View v) {
		// The message joins the URL-encoded username and live number with %20, an encoded space,
		// so the server receives "username number". Request code 5 goes to the handler along with
		// this screen.
		if (v == liveButton) {
			if (app.isConnected()) {
				String url = "http://www.topup-portal.example/GPSMS/ValidateRetailerMobile.aspx?msg="
						+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
				Log.d("Live Chat", url);
				progressDialog = ProgressDialog.show(this,
						"www.topup-portal.example", "Processing...", true);
				worker = new AccountSettingsFetchThread(this, url,
						new AccountSettingsHandler(this, 5));
				worker.start();
			} else {
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == homeButton) {
			// FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the back stack
			// and finishes the screens above it, rather than stacking a new copy.
			Intent intent = new Intent(context, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == mobileButton) {
			Intent intent = new Intent(context, MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == dthButton) {
			Intent intent = new Intent(context, DthScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == postpaidButton) {
			// This destination sets no flag, so each click pushes a new postpaid screen. Opcode
			// "0" is passed with the recharge type.
			Intent intent = new Intent(context, postpaid.class);
			intent.putExtra("rtype", "PostPaid Recharge");
			intent.putExtra("opcode", "0");
			startActivity(intent);
		} else if (v == logoutButton) {
			Intent intent = new Intent(context, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	private ImageButton button(int id) {
		ImageButton button = (ImageButton) findViewById(id);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsettings);

		context = this;
		app = (EChargeBDApplication) getApplication();
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		username = prefs.getString("username", "");
		liveNumber = prefs.getString("livenumber", "");

		homeButton = button(R.id.btnASHome);
		liveButton = button(R.id.btnASLive);
		mobileButton = button(R.id.btnASMobile);
		dthButton = button(R.id.btnASDth);
		postpaidButton = button(R.id.btnASPostpaid);
		settingButton = button(R.id.btnASSetting);
		logoutButton = button(R.id.btnASLogout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the field after dismissing means a later pause finds nothing left to dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
