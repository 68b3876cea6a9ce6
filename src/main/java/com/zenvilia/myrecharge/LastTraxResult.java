/*
 * Shows the transaction list built by HomeActivity.parseTransactions. onCreate reads
 * app.lastTraxItems and, when it holds items, binds it to the list through LastTraxAdapter with
 * the rowlasttrax layout. The menu buttons open other screens, and the home button returns to
 * HomeActivity. Live chat runs the only request here, through startRequest, a LastTraxThread and a
 * LastTraxHandler given code 5. fetchUrl does the GET and keeps the trimmed body in response.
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
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class LastTraxResult extends Activity implements OnClickListener {

	EChargeBDApplication app;
	ListView transactionList;

	ImageButton homeButton;
	ImageButton liveChatButton;
	ImageButton settingsButton;
	ImageButton logoutButton;
	ImageButton mobileButton;
	ImageButton dthButton;
	ImageButton postpaidButton;

	Context context;

	ProgressDialog progressDialog;
	Thread worker;

	String message;
	/**
	 * Trimmed body of the last HTTP 200 reply, set by fetchUrl.
	 */
	String response;
	SharedPreferences prefs;

	String username = "";
	String password = "";
	String liveNumber = "";

	/**
	 * Same GET as the home screen's fetchUrl but without reformatting, and it logs the full URL.
	 * It returns the body with '\n' after each line, or "" on a non-200 status or an exception.
	 */
	final String fetchUrl(String url) {

		Log.d("Address", url);
		String line = "";

		try {
			URL address = new URL(url);
			HttpURLConnection uc = (HttpURLConnection) address
					.openConnection();
			uc.setRequestMethod("GET");
			int statusCode = uc.getResponseCode();
			Log.d("Response message", String.valueOf(uc.getResponseMessage()));
			if (statusCode == HttpURLConnection.HTTP_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(
						uc.getInputStream()));

				String temp;
				StringBuilder sb = new StringBuilder();
				while ((temp = in.readLine()) != null) {
					sb.append(temp + '\n');
				}
				Log.d("SB", sb.toString());
				in.close();
				line = sb.toString();

				response = line.trim();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return line;
	}

	/**
	 * Unlike the home screen, the code goes straight to the handler rather than into a field; the
	 * thread receives the URL and the handler.
	 */
	private void startRequest(String url, int code) {

		progressDialog = ProgressDialog.show(this, "www.topup-service.example",
				"Processing...", true);
		LastTraxHandler handler = new LastTraxHandler(this, code);
		worker = new LastTraxThread(this, url, handler);
		worker.start();

	}

	@Override
	public void onClick(View v) {
		if (v == liveChatButton) {

			if (app.isConnected()) {

				if (app.isConnected()) {
					// Sends the username and the saved live number, each URL-encoded, joined by
					// %20.
					String fetchString = "http://www.topup-service.example/GPSMS/ValidateRetailerMobile.aspx?msg="
							+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", fetchString);
					startRequest(fetchString, 5);

				} else {

					Toast.makeText(
							LastTraxResult.this,
							"You are not connected to Internet, please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						LastTraxResult.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}

		} else if (v == mobileButton) {
			Intent screen = new Intent(this, MobileScreen.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == dthButton) {
			Intent screen = new Intent(this, DthScreen.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == postpaidButton) {
			Intent screen = new Intent(this, postpaid.class);
			screen.putExtra("rtype", "PostPaid Recharge");
			screen.putExtra("opcode", "0");
			startActivity(screen);
		} else if (v == settingsButton) {
			Intent screen = new Intent(this, AccountSettings.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == homeButton) {
			// Home returns to HomeActivity, closing any screens above it if it is already in the
			// task.
			Intent screen = new Intent(this, HomeActivity.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == logoutButton) {

			Intent screen = new Intent(this, Login.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasttrxresult);

		app = (EChargeBDApplication) getApplication();

		context = this;

		// Reads the same "MyRePreference" values that HomeActivity reads.
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		liveNumber = prefs.getString("livenumber", "");

		homeButton = (ImageButton) findViewById(R.id.btnTRHome);
		homeButton.setOnClickListener(this);

		liveChatButton = (ImageButton) findViewById(R.id.btnTRLive);
		liveChatButton.setOnClickListener(this);

		settingsButton = (ImageButton) findViewById(R.id.btnTRSetting);
		settingsButton.setOnClickListener(this);

		logoutButton = (ImageButton) findViewById(R.id.btnTRLogout);
		logoutButton.setOnClickListener(this);

		mobileButton = (ImageButton) findViewById(R.id.btnTRMobile);
		mobileButton.setOnClickListener(this);

		dthButton = (ImageButton) findViewById(R.id.btnTRDth);
		dthButton.setOnClickListener(this);

		postpaidButton = (ImageButton) findViewById(R.id.btnTRPostpaid);
		postpaidButton.setOnClickListener(this);

		transactionList = (ListView) findViewById(R.id.lvLastTrx);

		// With a null or empty list no adapter is set, so the list stays empty.
		if (app.lastTraxItems != null) {
			if (app.lastTraxItems.size() > 0) {

				LastTraxAdapter adapter = new LastTraxAdapter(this,
						R.layout.rowlasttrax, app.lastTraxItems);
				transactionList.setAdapter(adapter);
			}
		}

	}

}
