/*
 * Runs the DTH operator screen. onCreate loads the signed-in username and live number from
 * preferences and makes this activity the listener on thirteen buttons, and onClick dispatches by
 * view identity. Navigation buttons start other screens, the six operator buttons hand a fixed
 * operator code to openRecharge, and the live button sends a validation request through
 * startRequest. startRequest and openRecharge are package-private hooks that DthSaleScreen
 * overrides, so one layout and one dispatch serve both screens.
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

public class DthScreen extends Activity implements View.OnClickListener {

	EChargeBDApplication app;
	ImageButton homeButton, liveButton, mobileButton, dthButton,
			postpaidButton, settingButton, logoutButton, airtelButton,
			bigTvButton, dishTvButton, sunDirectButton, tataSkyButton,
			videoconButton;

	SharedPreferences prefs;
	Context context;
	Thread thread;
	ProgressDialog progressDialog;

	String result = "";
	String responseText = "";
	String username = "", liveNumber = "";

	/**
	 * ProgressDialog.show with indeterminate true gives a dialog that cannot be cancelled. The
	 * thread's handler carries this screen and the request code, and onPause later dismisses the
	 * dialog held in the field.
	 */
	void startRequest(String url, int requestCode) {
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example",
				"Processing...", true);
		thread = new DthScreenFetchThread(this, url, new DthScreenLiveHandler(
				this, requestCode));
		thread.start();
	}

	// Performs a GET request; the trimmed body is also kept in responseText.
	final String fetchUrl(String url) {
		Log.d("Address", url);
		String line = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setRequestMethod("GET");
			// Only a 200 reply is read, and every line gets a newline, so a body of "OK" returns
			// "OK\n" while responseText holds "OK". Any other status returns "" and leaves
			// responseText unchanged.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					sb.append(line + '\n');
				}
				reader.close();
				line = sb.toString();
				responseText = line.trim();
				return line;
			}
			line = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return line;
	}

	/**
	 * Opens the generic Recharge form labelled "DTH Recharge" with the chosen operator code.
	 */
	void openRecharge(String operatorCode) {
		Intent intent = new Intent(this, Recharge.class);
		intent.putExtra("rtype", "DTH Recharge");
		intent.putExtra("opcode", operatorCode);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == liveButton) {
			if (app.isConnected()) {
				// The message is the URL-encoded username and live number joined by %20, an
				// encoded space.
				String url = "http://www.topup-portal.example/GPSMS/ValidateRetailerMobile.aspx?msg="
						+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
				Log.d("Live Chat", url);
				// Goes through the overridable hook, so on DthSaleScreen that screen's thread and
				// handler serve the live request.
				startRequest(url, 5);
			} else {
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == homeButton) {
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
			// There is no CLEAR_TOP here, so each click pushes a new postpaid screen.
			Intent intent = new Intent(context, postpaid.class);
			intent.putExtra("rtype", "PostPaid Recharge");
			intent.putExtra("opcode", "0");
			startActivity(intent);
		} else if (v == settingButton) {
			Intent intent = new Intent(context, AccountSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == logoutButton) {
			Intent intent = new Intent(context, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == airtelButton) {
			// Each operator button passes its own fixed code, which the opened form receives as
			// "opcode".
			openRecharge("ADTV");
		} else if (v == bigTvButton) {
			openRecharge("BTV");
		} else if (v == dishTvButton) {
			openRecharge("DTV");
		} else if (v == sunDirectButton) {
			openRecharge("SUN");
		} else if (v == tataSkyButton) {
			openRecharge("TSKY");
		} else if (v == videoconButton) {
			openRecharge("VD2H");
		}
	}

	/**
	 * If the id is missing from the layout, findViewById returns null and the listener call
	 * throws.
	 */
	private ImageButton button(int id) {
		ImageButton button = (ImageButton) findViewById(id);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthscreen);

		context = this;
		app = (EChargeBDApplication) getApplication();
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		username = prefs.getString("username", "");
		liveNumber = prefs.getString("livenumber", "");

		homeButton = button(R.id.btnDHome);
		liveButton = button(R.id.btnDLive);
		mobileButton = button(R.id.btnDMobile);
		dthButton = button(R.id.btnDDth);
		postpaidButton = button(R.id.btnDPostpaid);
		settingButton = button(R.id.btnDSetting);
		logoutButton = button(R.id.btnDLogout);
		airtelButton = button(R.id.btnDthAirtel);
		bigTvButton = button(R.id.btnDthBigTv);
		dishTvButton = button(R.id.btnDthDishTv);
		sunDirectButton = button(R.id.btnDthSun);
		tataSkyButton = button(R.id.btnDthTataSky);
		videoconButton = button(R.id.btnDthVideocon);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
