/*
 * Lets the user pick a mobile operator to start a recharge, and reach the other screens. Each
 * operator button passes a fixed code to openRecharge, which opens Recharge with a "Mobile
 * Recharge" type; the navigation buttons open their screens directly. The live button instead
 * builds a request URL from the username and live number loaded in onCreate and hands it to
 * startRequest. startRequest shows a progress dialog and starts a MobileScreenRequestThread with a
 * MobileScreenHandler for this activity. fetchUrl blocks on the network, so it has to run off the
 * UI thread, where Android refuses network access.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MobileScreen extends Activity implements View.OnClickListener {

	EChargeBDApplication app;
	ImageButton
	homeButton,
			liveButton,
			settingButton,
			logoutButton,
			mobileButton, dthButton, postpaidButton, airtelButton,
			aircellButton, docomoButton, ideaButton, mtnlButton, mtsButton,
			relianceButton, relianceGsmButton, tataIndicomButton, uninorButton,
			videoconButton, virginButton, virginGsmButton, vodafoneButton,
			bsnlSpecialButton, bsnlTopupButton, docomoSpecialButton,
			loopButton, mtnlSpecialButton, uninorSpecialButton,
			videoconSpecialButton;

	SharedPreferences preferences;

	/**
	 * Holds the most recent request thread; each startRequest call replaces it.
	 */
	Thread requestThread;

	ProgressDialog progressDialog;

	/**
	 * Only fetchUrl sets this, on a 200 response, trimmed of surrounding whitespace.
	 */
	String responseText = "";

	Context context;

	private String pendingAmount = "", pendingNumber = "";

	String lastMessage = "";

	private String cachedOperator = "", cachedCode = "";

	private String username, liveNumber = "";

	private int pendingCount = 0;

	/**
	 * The filter copies maxLength when it is built, so changing maxLength later does not change
	 * the 11-character cap it enforces.
	 */
	int maxLength = 11;

	InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

	/**
	 * The dialog is indeterminate. The handler is created first and receives iQueryfor unchanged;
	 * the thread is then given the URL and that handler and is kept in requestThread.
	 */
	private void startRequest(String message, int iQueryfor) {
		progressDialog = ProgressDialog.show(MobileScreen.this,
				"www.topup-portal.example", "Processing...", true);
		MobileScreenHandler mobileHandler = new MobileScreenHandler(this, iQueryfor);

		requestThread = new MobileScreenRequestThread(this, message,
				mobileHandler);
		requestThread.start();
	}

	static String RESPONSE = "";

	// Performs a GET request; the trimmed body is also kept in responseText.
	final String fetchUrl(String urlString) {
		Log.d("Address", urlString);
		String line = "";
		try {
			InputStream inStream = null;

			URL url = new URL(urlString);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			urlConnection.setRequestMethod("GET");

			// getResponseCode opens the connection and blocks until the server answers.
			int statusCode = urlConnection.getResponseCode();

			Log.d("Response message", String.valueOf(urlConnection.getResponseMessage()));

			// Any status other than 200 returns an empty string and leaves responseText as it was.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				inStream = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream));
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					// Every line gets a newline appended, so the returned body ends in one: a body
					// of OK returns "OK\n", while responseText holds "OK".
					sb.append(line + '\n');
				}
				Log.d("SB", sb.toString());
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
	 * No flags are set, so each call stacks a new Recharge on top of this screen; the operator
	 * code reaches it as the opcode extra.
	 */
	public void openRecharge(String operatorCode) {
		Intent nextActivity = new Intent(MobileScreen.this, Recharge.class);
		nextActivity.putExtra("rtype", "Mobile Recharge");
		nextActivity.putExtra("opcode", operatorCode);
		startActivity(nextActivity);
	}

	@Override
	public void onClick(View view) {
		if (view == liveButton) {
			if (app.isNetworkAvailable()) {
				if (app.isNetworkAvailable()) {
					// The username and live number are each encoded and joined by %20, so the msg
					// parameter carries them as two space-separated words.
					String livemessage = "http://www.topup-portal.example"
							+ "/GPSMS/ValidateRetailerMobile.aspx?msg="
							+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", livemessage);

					// The value 5 is passed through to MobileScreenHandler as its iQueryfor
					// argument.
					startRequest(livemessage, 5);
				} else {
					Toast
							.makeText(
									MobileScreen.this,
									"You are not connected to Internet, please check your internet connection.",
									Toast.LENGTH_LONG).show();
				}
			} else
				Toast
						.makeText(
								MobileScreen.this,
								"You are not connected to Internet, please check your internet connection.",
								Toast.LENGTH_LONG).show();
		} else if (view == dthButton) {
			// context holds this activity, set in onCreate; CLEAR_TOP brings back an existing
			// DthScreen and finishes the screens above it.
			Intent nextActivity = new Intent(context, DthScreen.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == postpaidButton) {
			// Postpaid opens without CLEAR_TOP, always with opcode "0".
			Intent nextActivity = new Intent(context, postpaid.class);
			nextActivity.putExtra("rtype", "PostPaid Recharge");
			nextActivity.putExtra("opcode", "0");
			startActivity(nextActivity);
		} else if (view == settingButton) {
			Intent nextActivity = new Intent(context, AccountSettings.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		}
		else if (view == homeButton) {
			Intent nextActivity = new Intent(context, HomeActivity.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == logoutButton) {
			Intent nextActivity = new Intent(context, Login.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		}

		else if (view == aircellButton) {
			// Each operator button maps to one fixed code, passed unchanged through openRecharge;
			// a button that matches no branch, such as mobileButton, does nothing.
			openRecharge("ARCL");
		} else if (view == airtelButton) {
			openRecharge("ARTL");
		} else if (view == docomoButton) {
			openRecharge("DOCO");
		} else if (view == ideaButton) {
			openRecharge("IDEA");
		} else if (view == mtnlButton) {
			openRecharge("MTNL");
		} else if (view == mtsButton) {
			openRecharge("MTS");
		} else if (view == relianceButton) {
			openRecharge("RIMC");
		} else if (view == relianceGsmButton) {
			openRecharge("RIMG");
		} else if (view == tataIndicomButton) {
			openRecharge("INDI");
		} else if (view == uninorButton) {
			openRecharge("UNR");
		} else if (view == virginButton) {
			openRecharge("VIRC");
		} else if (view == videoconButton) {
			openRecharge("VCON");
		} else if (view == virginGsmButton) {
			openRecharge("VIRG");
		} else if (view == vodafoneButton) {
			openRecharge("VODA");
		} else if (view == bsnlSpecialButton) {
			openRecharge("BR");
		} else if (view == bsnlTopupButton) {
			openRecharge("BSNL");
		} else if (view == docomoSpecialButton) {
			openRecharge("DOCOS");
		} else if (view == loopButton) {
			openRecharge("LOOP");
		} else if (view == mtnlSpecialButton) {
			openRecharge("MTNLS");
		} else if (view == uninorSpecialButton) {
			openRecharge("UNRS");
		} else if (view == videoconSpecialButton) {
			openRecharge("VCONS");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilecreen);

		context = this;
		preferences = getSharedPreferences("MyRePreference", MODE_PRIVATE);

		// Both values default to an empty string when the keys were never stored; only the live
		// request uses them.
		username = preferences.getString("username", "");
		liveNumber = preferences.getString("livenumber", "");
		// app is needed for the network check in onClick, which runs before any request starts.
		app = (EChargeBDApplication) this.getApplication();

		homeButton = (ImageButton) findViewById(R.id.btnMBHome);

		homeButton.setOnClickListener(this);

		liveButton = (ImageButton) findViewById(R.id.btnMBLive);

		liveButton.setOnClickListener(this);

		mobileButton = (ImageButton) findViewById(R.id.btnMBMobile);
		mobileButton.setOnClickListener(this);

		dthButton = (ImageButton) findViewById(R.id.btnMBDth);
		dthButton.setOnClickListener(this);

		postpaidButton = (ImageButton) findViewById(R.id.btnMBPostpaid);
		postpaidButton.setOnClickListener(this);

		settingButton = (ImageButton) findViewById(R.id.btnMBSetting);
		settingButton.setOnClickListener(this);

		logoutButton = (ImageButton) findViewById(R.id.btnMBLogout);

		logoutButton.setOnClickListener(this);

		// Each button is looked up and bound with this activity as its listener, so every click
		// arrives in onClick.
		airtelButton = (ImageButton) findViewById(R.id.btnAirtel);

		airtelButton.setOnClickListener(this);

		aircellButton = (ImageButton) findViewById(R.id.btnAircell);

		aircellButton.setOnClickListener(this);

		airtelButton = (ImageButton) findViewById(R.id.btnAirtel);

		airtelButton.setOnClickListener(this);

		docomoButton = (ImageButton) findViewById(R.id.btnDocomo);

		docomoButton.setOnClickListener(this);

		ideaButton = (ImageButton) findViewById(R.id.btnIdea);

		ideaButton.setOnClickListener(this);

		mtnlButton = (ImageButton) findViewById(R.id.btnMtnl);

		mtnlButton.setOnClickListener(this);

		mtsButton = (ImageButton) findViewById(R.id.btnMts);

		mtsButton.setOnClickListener(this);

		relianceButton = (ImageButton) findViewById(R.id.btnReliance);

		relianceButton.setOnClickListener(this);

		relianceGsmButton = (ImageButton) findViewById(R.id.btnRelianceGSM);

		relianceGsmButton.setOnClickListener(this);

		tataIndicomButton = (ImageButton) findViewById(R.id.btnTataIndicom);

		tataIndicomButton.setOnClickListener(this);

		uninorButton = (ImageButton) findViewById(R.id.btnUninor);

		uninorButton.setOnClickListener(this);

		videoconButton = (ImageButton) findViewById(R.id.btnVideocon);

		videoconButton.setOnClickListener(this);

		virginButton = (ImageButton) findViewById(R.id.btnVirgin);

		virginButton.setOnClickListener(this);

		virginGsmButton = (ImageButton) findViewById(R.id.btnVirginGSM);

		virginGsmButton.setOnClickListener(this);

		vodafoneButton = (ImageButton) findViewById(R.id.btnVodafone);

		vodafoneButton.setOnClickListener(this);

		bsnlSpecialButton = (ImageButton) findViewById(R.id.btnBsnlSpacial);

		bsnlSpecialButton.setOnClickListener(this);

		bsnlTopupButton = (ImageButton) findViewById(R.id.btnBsnlTopup);

		bsnlTopupButton.setOnClickListener(this);

		docomoSpecialButton = (ImageButton) findViewById(R.id.btnDocomoSpecial);

		docomoSpecialButton.setOnClickListener(this);

		loopButton = (ImageButton) findViewById(R.id.btnLoop);

		loopButton.setOnClickListener(this);

		mtnlSpecialButton = (ImageButton) findViewById(R.id.btnMtnlSpecial);

		mtnlSpecialButton.setOnClickListener(this);

		uninorSpecialButton = (ImageButton) findViewById(R.id.btnUninorSpecial);

		uninorSpecialButton.setOnClickListener(this);

		videoconSpecialButton = (ImageButton) findViewById(R.id.btnVideoconSpecial);

		videoconSpecialButton.setOnClickListener(this);

	}

	@Override
	protected void onPause()

	{

		super.onPause();

		// Dismissing here stops the dialog from outliving the window when the screen is left
		// mid-request; nulling it makes a second pause skip the call.
		if (progressDialog != null) {

			progressDialog.dismiss();
			progressDialog = null;

		}

	}

}
