/*
 * The home screen: it loads the saved username, password, nickname and live number from the
 * "MyRePreference" preferences, binds the menu ImageButtons to onClick, and from there either
 * opens another screen or runs a network request. A request goes through startRequest, which
 * records a code, shows a progress dialog and starts a HomeActivityFetchThread with a
 * HomeActivityResultHandler bound to this activity. fetchUrl does the HTTP GET and stores the
 * trimmed body in response. Callers set requestType before startRequest, because fetchUrl reads it
 * to decide whether to reformat the body. parseTransactions turns a transaction listing into
 * LastTraxItem objects kept on the application object.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends Activity implements OnClickListener {

	SharedPreferences prefs;
	static String defaultText = "";
	String username;
	/**
	 * Application object cast in onCreate; it supplies the connectivity check and holds
	 * lastTraxItems, which parseTransactions replaces.
	 */
	EChargeBDApplication app;	
	/**
	 * Set by startRequest; onPause dismisses it and resets it to null.
	 */
	ProgressDialog progressDialog;
	/**
	 * The most recent background fetch thread; each startRequest replaces it with a new one.
	 */
	Thread worker;

	ImageButton liveChatButton;
	ImageButton settingsButton;
	ImageButton logoutButton;
	ImageButton homeButton;
	ImageButton mobileButton;
	ImageButton dthButton;
	ImageButton postpaidButton;
	ImageButton last5TransButton;
	ImageButton last5TransNumberButton;
	ImageButton last5RefundButton;
	ImageButton topupRequestButton;
	ImageButton topupTransferButton;
	ImageButton helpDeskButton;
	ImageButton checkBalanceButton;
	ImageButton postRechargeButton;
	ImageButton dthSaleButton;
	ImageButton ewalletTopupButton;
	ImageButton dthRechargeButton;
	ImageButton mobileRechargeButton;
	ImageButton statusDetailButton;
	ImageButton exitButton;
	ImageButton utilityButton;
	ImageButton accountButton;
	ImageButton liveSupportButton;
	Context context;
	private String pendingNumber = "";

	String password = "";
	String retailerName = "";
	/**
	 * Label of the request in flight; fetchUrl compares it with the "Last 5" prefix and the
	 * helpdesk status label, so it must be set before startRequest is called.
	 */
	String requestType = "";
	private String mobileNumber = "";
	private String nickname = "";
	/**
	 * Read from the "livenumber" preference and sent with the username in the live chat request.
	 */
	private String liveNumber = "";
	/**
	 * Trimmed raw body of the last HTTP 200 reply, written by fetchUrl before any reformatting.
	 */
	public String response = "";
	String result = "";
	private int statusCode = 0;
	/**
	 * Code of the request in flight, set by startRequest: in this file 0 for helpdesk status, 1
	 * for last 5 transactions and 5 for live chat.
	 */
	int requestCode = 0;

	int maxLength = 11;
	/**
	 * Limits any EditText it is set on to maxLength (11) characters.
	 */
	InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

	/**
	 * Builds LastTraxItem objects from a listing whose records are separated by bracketed numbers
	 * and whose fields are separated by commas.
	 */
	final void parseTransactions(String items) {

		// Splits on a marker made of optional spaces, any '[' characters, digits, then ']' and
		// spaces. For "[1]GP,0171,d,50,OK[2]BL,0191,d,20,NO" this yields "", "GP,0171,d,50,OK" and
		// "BL,0191,d,20,NO".
		String[] tempItems = items.split("\\s*\\[*[0-9]*\\]\\s*");
		List<String> itemsList = Arrays.asList(tempItems);

		// A new list is assigned before parsing, so earlier results are always dropped, even when
		// no record parses.
		app.lastTraxItems = new ArrayList<LastTraxItem>();

		for (int i = 0; i < itemsList.size(); i++) {
			Log.d("Items", itemsList.get(i));
			String[] temp = itemsList.get(i).split("\\s*,\\s*");
			List<String> data = Arrays.asList(temp);

			String op = "";
			String mobile = "";
			String date = "";
			String amt = "";
			String status = "";

			// Fields are taken in order as operator, mobile, date, amount and status; anything
			// after the fifth is ignored and missing fields stay empty.
			for (int j = 0; j < data.size(); j++) {
				if (j == 0) {
					op = data.get(j);
				} else if (j == 1) {
					mobile = data.get(j);
				} else if (j == 2) {
					date = data.get(j);
				} else if (j == 3) {
					amt = data.get(j);
				} else if (j == 4) {
					status = data.get(j);
				}
			}

			Log.d("Data", op + " " + mobile + " " + date + " " + amt + " "
					+ status);

			// Drops records with a blank first field, such as the empty leading piece from the
			// split above, so only records with an operator become items.
			if (op.trim().length() > 0) {
				app.lastTraxItems.add(new LastTraxItem(op, mobile, date, amt,
						status));
			}

		}
	}

	/**
	 * Records req in requestCode, shows an indeterminate progress dialog, then starts a worker
	 * thread that gets the URL and a handler tied to this activity. It returns at once without
	 * waiting for the reply.
	 */
	final void startRequest(String url, int req) {
		requestCode = req;
		progressDialog = ProgressDialog.show(this, "www.topup-service.example",
				"Processing...", true);
		
		HomeActivityResultHandler handler = new HomeActivityResultHandler(this);
		
		worker = new HomeActivityFetchThread(this, url, handler);
		worker.start();

	}

	/**
	 * Performs a blocking HTTP GET and returns the body, or "" when the status is not 200 or any
	 * exception occurs; the exception is only printed.
	 */
	final String fetchUrl(String url) {

		// The query string may carry credentials, so only the path is logged
		Log.d("Address", url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url);
		String line = "";

		try {
			URL address = new URL(url);
			HttpURLConnection uc = (HttpURLConnection) address
					.openConnection();
			uc.setRequestMethod("GET");
			// This local holds the HTTP status; the statusCode field is left untouched.
			int statusCode = uc.getResponseCode();
			Log.d("Response message", String.valueOf(uc.getResponseMessage()));
			if (statusCode == HttpURLConnection.HTTP_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(
						uc.getInputStream()));

				String temp;
				StringBuilder sb = new StringBuilder();
				// readLine strips line endings, so each line gets '\n' appended; a non-empty body
				// therefore always ends with '\n'.
				while ((temp = in.readLine()) != null) {
					sb.append(temp + '\n');
				}
				Log.d("SB", sb.toString());
				in.close();
				line = sb.toString();

				// response keeps the trimmed raw body, while line may be reformatted below for
				// display.
				response = line.trim();

				// For Last 5 listings, "a,b;c,d" becomes "a-b\nc-d": commas become dashes and
				// semicolons become line breaks.
				if (requestType.startsWith("Last 5")) {
					line = line.replace(',', '-');
					line = line.replace(';', '\n');
				}

				// The helpdesk status reply gets the same reformatting.
				if (requestType.equals("Helpdesk Status on IDNo basis")) {
					line = line.replace(',', '-');
					line = line.replace(';', '\n');
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return line;
	}

	/**
	 * Builds the last-5-transactions URL from the URL-encoded username and password joined by %20,
	 * labels the request so fetchUrl reformats the body, and starts it with code 1. Without a
	 * connection it only shows a toast.
	 */
	public void requestLast5Transactions() {

		if (app.isConnected()) {

			if (app.isConnected()) {
				String fetchString = "http://www.topup-service.example/GPSMS/VIEWLTX5.aspx?UN="
						+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(password);
				Log.d("Last 5 Transaction Add",
						fetchString.substring(0, fetchString.indexOf('?')));
				requestType = "Last 5 Transaction";
				startRequest(fetchString, 1);

			} else {

				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					HomeActivity.this,
					"You are not connected to Internet, please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dispatches on which button was tapped by comparing view references; each branch opens a
	 * screen, starts a request, or builds a dialog whose Ok listener does the follow-up work.
	 */
	@Override
	public void onClick(View v) {

		if (v == liveChatButton || v == liveSupportButton) {

			if (app.isConnected()) {

				if (app.isConnected()) {
					// Live chat sends the username and the saved live number, not the password,
					// and uses code 5. Its requestType "Live Chat" leaves the body unformatted.
					String fetchString = "http://www.topup-service.example/GPSMS/ValidateRetailerMobile.aspx?msg="
							+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", fetchString);
					requestType = "Live Chat";
					startRequest(fetchString, 5);

				} else {

					Toast.makeText(
							HomeActivity.this,
							"You are not connected to Internet, please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}

		} else if (v == mobileButton) {
			Intent screen = new Intent(context, MobileScreen.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the target screen is already in the task, the
			// screens above it are closed and it is brought forward instead of a second copy being
			// stacked.
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == dthButton) {
			Intent screen = new Intent(context, DthScreen.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == postpaidButton) {
			// The postpaid screen is given its recharge type and an operator code of "0"; the
			// post-recharge button below sends the same extras.
			Intent screen = new Intent(this, postpaid.class);
			screen.putExtra("rtype", "PostPaid Recharge");
			screen.putExtra("opcode", "0");
			startActivity(screen);
		} else if (v == settingsButton) {
			Intent screen = new Intent(context, AccountSettings.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == logoutButton) {
			Intent screen = new Intent(context, Login.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == last5TransButton) {

			requestLast5Transactions();

		} else if (v == last5TransNumberButton) {

			if (app.isConnected()) {

				// Builds a dialog with one numeric field; HomeActivityLast5TransListener receives
				// this activity and the field and acts on Ok.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				LinearLayout lay = new LinearLayout(context);
				lay.setOrientation(LinearLayout.VERTICAL);

				final EditText num = new EditText(context);
				num.setHint("Enter Number");
				num.setInputType(InputType.TYPE_CLASS_NUMBER);

				lay.addView(num);

				builder.setMessage("Last 5 Trans by Number");
				builder.setView(lay);
				builder.setPositiveButton("Ok", new HomeActivityLast5TransListener(this,
						num));

				builder.show();
			} else {
				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}

		} else if (v == last5RefundButton) {

			if (app.isConnected()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				LinearLayout lay = new LinearLayout(context);
				lay.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				LinearLayout.LayoutParams layParams2 = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				// Weight 1 on each radio button splits the horizontal row evenly between the two
				// options.
				layParams2.weight = 1.0f;

				RadioGroup refundGroup = new RadioGroup(context);
				refundGroup.setOrientation(LinearLayout.HORIZONTAL);

				RadioButton firstOpt = new RadioButton(context);
				firstOpt.setText("Mobile");
				// Fixed ids 1 (Mobile, checked by default) and 2 (DTH) give the group a known
				// checked id; the group is passed to RefundClickListener with the number field.
				firstOpt.setId(1);
				firstOpt.setChecked(true);

				RadioButton secondOpt = new RadioButton(context);
				secondOpt.setText("DTH");
				secondOpt.setId(2);

				refundGroup.addView(firstOpt, layParams2);
				refundGroup.addView(secondOpt, layParams2);
				lay.addView(refundGroup, layParams);

				final EditText num = new EditText(context);
				num.setHint("Enter Number");
				num.setInputType(InputType.TYPE_CLASS_NUMBER);

				lay.addView(num);

				builder.setMessage("Last 5 Refunds");
				builder.setView(lay);
				builder.setPositiveButton("Ok", new RefundClickListener(this,
						num, refundGroup));

				builder.show();
			} else {
				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == topupRequestButton) {
			Intent screen = new Intent(this, TopupRequest1.class);
			screen.putExtra("top", "Topup Request");
			startActivity(screen);
		} else if (v == topupTransferButton) {
			Intent screen = new Intent(this, Topup.class);
			screen.putExtra("top", "Topup Transfer");
			startActivity(screen);
		} else if (v == helpDeskButton) {

			if (app.isConnected()) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				LinearLayout lay = new LinearLayout(context);
				lay.setOrientation(LinearLayout.VERTICAL);

				final EditText trxId = new EditText(context);
				trxId.setHint("Transaction ID");
				trxId.setInputType(InputType.TYPE_CLASS_NUMBER);
				InputFilter[] filter = new InputFilter[1];
				// Caps the transaction ID at 13 digits.
				filter[0] = new InputFilter.LengthFilter(13);
				trxId.setFilters(filter);

				lay.addView(trxId);

				builder.setMessage("Help Desk");
				builder.setView(lay);
				builder.setPositiveButton("Ok", new HelpDeskClickListener(this,
						trxId));

				builder.show();
			} else {
				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == checkBalanceButton) {

			// Balance check opens its dialog without a connectivity check, unlike the other
			// request dialogs.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			LinearLayout lay = new LinearLayout(context);
			lay.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			RadioGroup.LayoutParams layParams2 = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);

			RadioGroup balanceGroup = new RadioGroup(context);
			balanceGroup.setOrientation(LinearLayout.HORIZONTAL);

			RadioButton firstOpt = new RadioButton(context);
			firstOpt.setText("Recharge");
			// Ids 1 (Recharge, checked by default) and 2 (Ewallet) identify the choice within the
			// group handed to BalanceClickListener.
			firstOpt.setId(1);
			firstOpt.setChecked(true);

			RadioButton secondOpt = new RadioButton(context);
			secondOpt.setText("Ewallet");
			secondOpt.setId(2);

			balanceGroup.setGravity(Gravity.CENTER_HORIZONTAL);
			balanceGroup.setLayoutParams(layParams2);

			balanceGroup.addView(firstOpt);
			balanceGroup.addView(secondOpt);

			lay.addView(balanceGroup, layParams);

			builder.setMessage("Select for Balance Check");
			builder.setView(lay);
			builder.setPositiveButton("Ok", new BalanceClickListener(this,
					balanceGroup));

			builder.show();

		} else if (v == postRechargeButton) {

			Intent screen = new Intent(this, postpaid.class);
			screen.putExtra("rtype", "PostPaid Recharge");
			screen.putExtra("opcode", "0");
			startActivity(screen);

		} else if (v == dthSaleButton) {

			startActivity(new Intent(this, DthSaleScreen.class));

		} else if (v == ewalletTopupButton) {
			Intent screen = new Intent(this, Topup.class);
			// Reuses the Topup screen; the "top" extra selects Ewallet Transfer instead of Topup
			// Transfer.
			screen.putExtra("top", "Ewallet Transfer");
			startActivity(screen);
		} else if (v == this.dthRechargeButton) {
			Intent screen = new Intent(context, DthScreen.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == mobileRechargeButton) {
			Intent screen = new Intent(context, MobileScreen.class);
			screen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(screen);
		} else if (v == statusDetailButton) {

			if (app.isConnected()) {

				if (app.isConnected()) {
					// The status detail URL carries the username and password. Its requestType
					// makes fetchUrl turn commas into dashes and semicolons into line breaks, and
					// code 0 marks the request.
					String fetchString = "http://www.topup-service.example/GPSMS/VIEWHELPDESKSTSBYID.aspx?STS="
							+ EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(password);
					Log.d("Status Detail",
							fetchString.substring(0, fetchString.indexOf('?')));
					requestType = "Helpdesk Status on IDNo basis";
					startRequest(fetchString, 0);

				} else {

					Toast.makeText(
							HomeActivity.this,
							"You are not connected to Internet, please check your internet connection.",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(
						HomeActivity.this,
						"You are not connected to Internet, please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == exitButton) {
			
		
			// finish closes this screen and moveTaskToBack(true) sends the whole task to the
			// background.
			finish();
			moveTaskToBack(true);    
		} else if (v == utilityButton) {

			Toast.makeText(this, "This Service will soon with you.",
					Toast.LENGTH_LONG).show();

		} else if (v == homeButton) {
			// Already on the home screen, nothing to do

		} else if (v == accountButton) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			// The account dialog inflates account_details and loads an image into its WebView.
			View view = inflater.inflate(R.layout.account_details, null);

			WebView termsWebView = (WebView) view.findViewById(R.id.webTerms);
			termsWebView.getSettings().setJavaScriptEnabled(true);
			termsWebView.loadUrl("http://topup-service.example/Images/contatc-img.jpg");

			builder.create();
			builder.setView(view);

			builder.setPositiveButton("OK", new DismissClickListener(this));
			builder.show();

		} else {
			Toast.makeText(
					HomeActivity.this,
					"You are not connected to Internet, please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Loads the saved credentials and live number, caches the application object, and binds each
	 * button. Any exception during this setup is shown as a full stack trace in a non-cancellable
	 * dialog whose OK goes to HomeActivityDialogCancelListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		try {

			prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
			username = prefs.getString("username", "");
			password = prefs.getString("password", "");
			nickname = prefs.getString("nickname", "");
			liveNumber = prefs.getString("livenumber", "");
			// context is set here and serves as the dialog and Intent context throughout onClick.
			context = this;

			app = (EChargeBDApplication) getApplication();

			homeButton = (ImageButton) findViewById(R.id.btnHomeHome);
			homeButton.setOnClickListener(this);

			accountButton = (ImageButton) findViewById(R.id.btnAccount);
			accountButton.setOnClickListener(this);

			liveChatButton = (ImageButton) findViewById(R.id.btnHomeLive);
			liveChatButton.setOnClickListener(this);

			settingsButton = (ImageButton) findViewById(R.id.btnHomeSetting);
			settingsButton.setOnClickListener(this);

			logoutButton = (ImageButton) findViewById(R.id.btnHomeLogout);
			logoutButton.setOnClickListener(this);

			mobileButton = (ImageButton) findViewById(R.id.btnHomeMobile);
			mobileButton.setOnClickListener(this);

			dthButton = (ImageButton) findViewById(R.id.btnHomeDth);
			dthButton.setOnClickListener(this);

			postpaidButton = (ImageButton) findViewById(R.id.btnHomePostpaid);
			postpaidButton.setOnClickListener(this);

			last5TransButton = (ImageButton) findViewById(R.id.btnLast5Trans);
			last5TransButton.setOnClickListener(this);

			last5TransNumberButton = (ImageButton) findViewById(R.id.btnLast5TransN);
			last5TransNumberButton.setOnClickListener(this);

			last5RefundButton = (ImageButton) findViewById(R.id.btnLast5Refund);
			last5RefundButton.setOnClickListener(this);

			topupRequestButton = (ImageButton) findViewById(R.id.btnTopReq);
			topupRequestButton.setOnClickListener(this);

			topupTransferButton = (ImageButton) findViewById(R.id.btnTopTrnsf);
			topupTransferButton.setOnClickListener(this);

			helpDeskButton = (ImageButton) findViewById(R.id.btnHelpDesk);
			helpDeskButton.setOnClickListener(this);

			checkBalanceButton = (ImageButton) findViewById(R.id.btnCheckBalance);
			checkBalanceButton.setOnClickListener(this);

			postRechargeButton = (ImageButton) findViewById(R.id.btnPostRecharge);
			postRechargeButton.setOnClickListener(this);

			dthSaleButton = (ImageButton) findViewById(R.id.btnDthSale);
			dthSaleButton.setOnClickListener(this);

			ewalletTopupButton = (ImageButton) findViewById(R.id.btnEwalletTopup);
			ewalletTopupButton.setOnClickListener(this);

			dthRechargeButton = (ImageButton) findViewById(R.id.btnDthRecharge);
			dthRechargeButton.setOnClickListener(this);

			mobileRechargeButton = (ImageButton) findViewById(R.id.btnMobileRecharge);
			mobileRechargeButton.setOnClickListener(this);

			statusDetailButton = (ImageButton) findViewById(R.id.btnStatusDetail);
			statusDetailButton.setOnClickListener(this);

			exitButton = (ImageButton) findViewById(R.id.btnExit);
			exitButton.setOnClickListener(this);

			// Utility Screen
			utilityButton = (ImageButton) findViewById(R.id.btnUtility);
			utilityButton.setOnClickListener(this);

			liveSupportButton = (ImageButton) findViewById(R.id.btnLiveSupport);
			liveSupportButton.setOnClickListener(this);

		} catch (Exception e) {

			// Prints the stack trace into a string so it can become the dialog message.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("ERROR LOG");

			builder.setMessage("" + sw.toString()).setCancelable(false)
					.setPositiveButton("OK", new HomeActivityDialogCancelListener(this));

			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	/**
	 * Dismisses any progress dialog when the activity is paused and resets the field, so a later
	 * pause does not dismiss it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
