/*
 * Screen for entering a DTH sale. onCreate loads saved credentials and binds the form; the
 * recharge button checks the fields and sends them as one pipe-separated GET query. Each request
 * runs on a fetch thread that stores the body in result, and its trimmed form in responseText,
 * then signals a handler. That handler dismisses the shared progressDialog: the sale path opens
 * ResultScreen, and the live-support path, request code 5, opens LiveSupport. Navigation buttons
 * start other screens, and onPause dismisses any dialog still showing.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class dthsale extends Activity implements View.OnClickListener {
	/**
	 * Written by the fetch thread from fetchUrl's return value and read by the handlers; it starts
	 * empty.
	 */
	String result = "";
	/**
	 * Passed to ResultScreen as its title; set to "DTH Sale" just before the sale request starts.
	 */
	String title = "";
	/**
	 * Shared with the handlers, which dismiss it; onPause sets it to null.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the latest fetch thread; a new click replaces the reference without stopping an
	 * earlier thread.
	 */
	Thread requestThread;
	String username = ""; // username from preference
	String password = ""; // password from preference
	String transPass = ""; // Transaction Password
	String productAmount = "";
	String firstProductAmount = "";
	String requestUrl = ""; // url used to get result
	String personName = "";
	String remarks = "";
	String personMobile = ""; // person mobile no.
	String pinCode = "";
	DatePicker dpResult; // date picker for sale date
	/**
	 * Trimmed body of the last HTTP 200 reply; a reply with another status leaves it unchanged.
	 * DthSaleLiveHandler compares it with "Valid<".
	 */
	String responseText = "";
	/**
	 * DthSaleDateListener fills these with a zero-based month; each sale submit overwrites them
	 * from dpResult with a one-based month.
	 */
	int year;
	int month;
	int day;
	/**
	 * Taken from the "opcode" intent extra and placed in the sale URL without encoding.
	 */
	String opCode;
	ImageButton homeButton;
	ImageButton liveButton, settingsButton,logoutButton,postPaidButton;
	ImageButton rechargeButton,mobileButton,dthButton,cancelButton;
	/**
	 * Read from the "livenumber" preference and sent with the username in the live-support check.
	 */
	String livenumber = "";
	EChargeBDApplication app;
	SharedPreferences prefs;
	private DatePickerDialog.OnDateSetListener datePickerListener = new DthSaleDateListener(
			this);
	EditText txtSaleProductAmount,txtSaleFirstProductAmount,txtSalePersonName,txtSaleTransPass,txtSaleRemark,txtSaleAddress,txtSalePinCode,
	txtSalePersonMobile;
	/**
	 * Set to this in onCreate; the handlers use it to build intents and toasts.
	 */
	Context context;

	/**
	 * Compares the clicked view with each stored button in turn; only the first matching branch
	 * runs.
	 */
	@Override
	public void onClick(View v) {
		
		 if(v == liveButton)
		{
			 if(app.isOnline())
			 {
			 if(app.isOnline())
			 {
				 // Encoded username and live number, joined by %20, go out with request code 5 so
				 // the live handler acts on the reply.
				 String url = "http://www.myrecharge.co.in/GPSMS/ValidateRetailerMobile.aspx?msg=" + EChargeBDApplication.encode(this.username) + "%20"+ EChargeBDApplication.encode(this.livenumber);
				 Log.d("Live Chat", url);
				 startRequestWithCode(url,5);		 
			 }else
			 {
				 Toast.makeText(this, "You are not connected to Internet, please check your internet connection.",Toast.LENGTH_LONG).show(); 
			 }
			}else
			{
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.",Toast.LENGTH_LONG).show(); 
			}
		}else if(v == mobileButton )
		{
			Intent intent = new Intent(this,MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v == dthButton)
		{
			Intent intent = new Intent(this,DthScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v == postPaidButton)
		{
			// Opens postpaid with a fixed title and operator code "0", and without the CLEAR_TOP
			// flag the other buttons use.
			Intent intent = new Intent(this,postpaid.class);
			intent.putExtra("rtype", "PostPaid Recharge");
			intent.putExtra("opcode", "0");
			startActivity(intent);
			
		}else if(v == settingsButton )
		{
			Intent intent = new Intent(this,AccountSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v == homeButton )
		{
			Intent intent = new Intent(this,HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v == logoutButton)
		{
			Intent intent = new Intent(this,Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(v == rechargeButton)
		{
			// validateInputs toasts the first empty field itself and returns false, so nothing is
			// sent.
			if(validateInputs())
			{
				if(app.isOnline())
				{
					// The zone is the selected spinner label, sent as-is without encoding.
					String zone = this.zoneSpinner.getSelectedItem().toString();
					productAmount = this.txtSaleProductAmount.getText().toString();
					transPass = this.txtSaleTransPass.getText().toString();
					firstProductAmount = this.txtSaleFirstProductAmount.getText().toString();
					personName = this.txtSalePersonName.getText().toString();
					personMobile = this.txtSalePersonMobile.getText().toString();
					remarks = this.txtSaleRemark.getText().toString();
					pinCode = this.txtSalePinCode.getText().toString();
					day = this.dpResult.getDayOfMonth();
					// DatePicker months are zero-based, so adding 1 gives the calendar month. Day
					// 7 with month index 0 becomes the date text 7.1.<year>, with no zero padding.
					month = this.dpResult.getMonth() + 1;
					year = this.dpResult.getYear();
					String address = this.txtSaleAddress.getText().toString();
					String date = day + "." + month + "." + year;
					// Thirteen values joined by | in this order: username, password, transaction
					// password, opCode, product amount, first product amount, name, mobile, pin,
					// date, zone, address, remarks. Text fields pass through encode; opCode, date
					// and zone do not.
					requestUrl = "http://www.myrecharge.co.in/GPSMS/GPRS_Connection.aspx?msg="
							+ EChargeBDApplication.encode(this.username) + "|"
							+ EChargeBDApplication.encode(password) + "|"
							+ EChargeBDApplication.encode(transPass) + "|"
							+ opCode + "|"
							+ EChargeBDApplication.encode(productAmount) + "|"
							+ EChargeBDApplication.encode(firstProductAmount) + "|"
							+ EChargeBDApplication.encode(personName) + "|"
							+ EChargeBDApplication.encode(personMobile) + "|"
							+ EChargeBDApplication.encode(pinCode) + "|"
							+ date + "|"
							+ zone + "|"
							+EChargeBDApplication.encode(address) + "|" + EChargeBDApplication.encode(remarks);
					// Set before the thread starts so DthSaleResultHandler has the title when the
					// reply arrives.
					title = "DTH Sale";
					startRequest(requestUrl);
				}
			}
		}else if(v == cancelButton)
		{
			clearInputs();
		}
		
		else if(v == this.homeButton)
		{
			Intent intent = new Intent(this,HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(v == logoutButton)
		{
			
		}else if(v == this.mobileButton)
		{
			Intent intent = new Intent(this,MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(v == this.mobileButton)
		{
			Intent intent = new Intent(this,DthScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	
	}

	Spinner zoneSpinner;
	
	/**
	 * Empties all eight text fields and moves focus back to product amount; the zone spinner and
	 * date picker keep their values.
	 */
	private void clearInputs()
	{
		this.txtSaleProductAmount.setText("");
		this.txtSaleFirstProductAmount.setText("");
		this.txtSalePersonName.setText("");
		this.txtSaleTransPass.setText("");
		this.txtSalePersonMobile.setText("");
		this.txtSaleRemark.setText("");
		this.txtSaleAddress.setText("");
		this.txtSalePinCode.setText("");
		this.txtSaleProductAmount.requestFocus();
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first empty one, so only one toast shows.
	 * Only length is tested, so a field holding a single space passes.
	 */
	private boolean validateInputs()
	{
		boolean isValidated = false;
		if(this.txtSaleProductAmount.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Product Amount.", Toast.LENGTH_LONG).show();
		}else if(this.txtSaleFirstProductAmount.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please enter First Product Amount.", Toast.LENGTH_LONG).show();
		}else if(this.txtSalePersonName.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Person Name.", Toast.LENGTH_LONG).show();
		}else if(this.txtSalePersonMobile.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Mobile Number.", Toast.LENGTH_LONG).show();
		}else if(this.txtSalePinCode.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Pin.", Toast.LENGTH_LONG).show();
		}else if(this.txtSaleAddress.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Address.", Toast.LENGTH_LONG).show();
		}else if(this.txtSaleRemark.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG).show();
		}else if(this.txtSaleTransPass.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
		}else
		{
			isValidated = true;
		}
		return isValidated;
	}
	
	/**
	 * The indeterminate dialog is shown before the thread starts so the handler always finds one
	 * to dismiss. The Handler is built here on the calling thread, so its message is handled on
	 * that thread.
	 */
	private void startRequest(String url) {

		this.progressDialog = ProgressDialog.show(this, "www.myrecharge.co.in",
				"Processing...", true);
		Handler h = new DthSaleResultHandler(this);
		requestThread = new DthSaleFetchThread(this, url, h);
		requestThread.start();

	}

	/**
	 * Same as startRequest but uses DthSaleLiveHandler, which only acts beyond dismissing the
	 * dialog when reqCode is 5.
	 */
	private void startRequestWithCode(String url,int reqCode) {

		this.progressDialog = ProgressDialog.show(this, "www.myrecharge.co.in",
				"Processing...", true);
		Handler h = new DthSaleLiveHandler(this,reqCode);
		requestThread = new DthSaleLiveFetchThread(this, url, h);
		requestThread.start();

	}
	
	/**
	 * Runs on the fetch thread and issues a GET request. Only HTTP 200 yields a body, with each
	 * line followed by \n; any other status returns "". Exceptions are printed and swallowed, so
	 * the fetch thread still signals its handler.
	 */
	final String fetchUrl(String url) {
		// the query carries the account passwords, so only the endpoint is logged
		Log.d("Address",url.split("\\?")[0]);
		// This local shadows the result field; the field is set by the caller from the return
		// value.
		String result = "";
		try {
			URL feedUrl = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) feedUrl
					.openConnection();
			httpConnection.setRequestMethod("GET");
			 int respCode = httpConnection.getResponseCode();
			 String msg = httpConnection.getResponseMessage();
			 Log.d("Response message",String.valueOf(msg));
			if (respCode == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						httpConnection.getInputStream()));
				StringBuilder sb = new StringBuilder();
				// on a read error the last line read is returned
				while ((result = in.readLine()) != null) {
					// Reply lines "OK" and "123" build "OK\n123\n", and responseText becomes
					// "OK\n123".
					sb.append(result + '\n');
				}
				Log.d("SB", sb.toString());
				in.close();
				result = sb.toString();
				this.responseText = result.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Binds the form fields and buttons, routing every button to onClick. It fills the zone
	 * spinner with nine fixed labels and reads username, password and livenumber from the private
	 * "MyRePreference" preferences, defaulting to empty strings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dthsale);
		app = (EChargeBDApplication) getApplication();
		context = this;
		// getStringExtra returns null when the launching intent has no "opcode" extra.
		opCode = this.getIntent().getStringExtra("opcode");
		txtSaleProductAmount = (EditText) findViewById(R.id.txtSaleProductAmount);
		txtSaleFirstProductAmount = (EditText) findViewById(R.id.txtSaleFirstProductAmount);
		txtSalePersonName = (EditText) findViewById(R.id.txtSalePersonName);
		txtSaleTransPass = (EditText) findViewById(R.id.txtSaleTransPass);
		txtSalePinCode = (EditText) findViewById(R.id.txtSalePinCode);
		txtSaleRemark = (EditText) findViewById(R.id.txtSaleRemark);
		txtSaleAddress = (EditText) findViewById(R.id.txtSaleAddress);
		txtSalePersonMobile = (EditText) findViewById(R.id.txtSalePersonMobile);
		dpResult = (DatePicker) findViewById(R.id.dpResult);
		this.homeButton = (ImageButton)findViewById(R.id.btnSaleHome);
		homeButton.setOnClickListener(this);
		this.logoutButton = (ImageButton)findViewById(R.id.btnSaleLogout);
		logoutButton.setOnClickListener(this);
		mobileButton = (ImageButton)findViewById(R.id.btnSaleMobile);
		mobileButton.setOnClickListener(this);
		dthButton = (ImageButton)findViewById(R.id.btnSaleDth);
		dthButton.setOnClickListener(this);
		liveButton = (ImageButton)findViewById(R.id.btnSaleLive);
		liveButton.setOnClickListener(this);
		settingsButton =(ImageButton)findViewById(R.id.btnSaleSetting);
		settingsButton.setOnClickListener(this);
		postPaidButton = (ImageButton)findViewById(R.id.btnSalePostPaid);
		postPaidButton.setOnClickListener(this);
		rechargeButton = (ImageButton)findViewById(R.id.btnSaleRecharge);
		rechargeButton.setOnClickListener(this);
		cancelButton = (ImageButton)findViewById(R.id.btnSaleCancel);
		cancelButton.setOnClickListener(this);
		// The chosen label text itself is what goes into the sale URL.
		String[] zones =  new String[]{"Hindi","Tamil","Telugu","Kannada","Marathi","Gujarati","Bangala","Urdu","English"};
		zoneSpinner = (Spinner)findViewById(R.id.spZone);
		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,zones);
		zoneSpinner.setAdapter(adapter);
		prefs = getSharedPreferences("MyRePreference",MODE_PRIVATE);
		this.username = prefs.getString("username","");
		this.password = prefs.getString("password","");
		livenumber = prefs.getString("livenumber", "");
	}
	/**
	 * Dropping the reference after dismissing means a handler that fires later sees null and skips
	 * its own dismiss.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
