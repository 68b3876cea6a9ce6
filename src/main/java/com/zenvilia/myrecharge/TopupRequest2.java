/*
 * Screen for a topup credit request. It takes amount, branch code, depositor name, bank and mode
 * from the launching intent, and the stored username, password and live number from preferences.
 * Date, remark and transaction password come from the form. The recharge button validates the
 * form, builds a TopupCreditRequest URL and fetches it on a worker thread behind a progress
 * dialog, handing the reply to TopupRequest2ResultHandler. The live button sends a retailer check
 * the same way to TopupRequest2LiveHandler, and the other buttons switch screens. fetch leaves the
 * trimmed reply in responseText.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class TopupRequest2 extends Activity implements View.OnClickListener{

	Context context;
	SharedPreferences prefs;
	EChargeBDApplication app;
	Thread thread;
	/**
	 * userName, password and liveNumber come from preferences in onCreate. requestType is the
	 * title for the result, and requestUrl is the last credit URL built.
	 */
	String titleText, requestType="", branchCode, userName="", password="", transPassword="", bankCode="", mode;
	String msg="", requestUrl="", remark="", responseText="",remark_r="",amount_r="", liveNumber="";
	ImageButton homeButton, logoutButton, mobileButton, dthButton, liveButton, settingsButton, 
	rechargeButton, cancelButton, postpaidButton;
	EditText passwordField, remarkField, dateField;
	String amount, depositerName, bank;
	ProgressDialog progressDialog;
	TextView titleLabel;
	/**
	 * Day of the month typed in the date field, read when a recharge is sent.
	 */
	int date;
	
	/**
	 * Performs a blocking HTTP GET, so it must not run on the UI thread. It returns the whole body
	 * with every line ending in '\n'. On any error it prints the trace and returns the empty
	 * string, leaving responseText unchanged.
	 */
	final String fetch(String rqstURl){
		
		// the query carries the credentials, so only the part before it is logged
		Log.d("SV", "URL - "+(rqstURl == null ? null : rqstURl.split("\\?")[0]));
		String res="";
		try {
			HttpURLConnection urlConnection;
			URL url = new URL(rqstURl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			
			String line;
			StringBuilder builder =  new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));  
			
			// readLine strips line ends and each one is re-added as '\n'. A one-line body "Valid<"
			// returns "Valid<\n" and sets responseText to "Valid<".
			while ((line = reader.readLine()) != null) {  
			     builder.append(line).append('\n');  
			 }
			Log.d("SB", builder.toString());
			reader.close();
			res =  builder.toString();
			responseText = res.trim();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return res;
	}
	
	
	/**
	 * Closes the progress dialog and, for code 5, opens LiveSupport if responseText is exactly
	 * "Valid<"; otherwise it shows an authentication toast.
	 */
	private class LiveHandler extends Handler{
		
		private final int code;
		
		LiveHandler(int code){
			super();
			this.code = code;
		}
		
		public void handleMessage(Message msg){
			if(progressDialog != null)
				progressDialog.dismiss();
			if(code == 5){
				Log.d("CHECK",responseText);
				if(responseText.equals("Valid<")){
					Intent i = new Intent(context, LiveSupport.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}else{
					Toast.makeText(context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Stores the fetched reply in responseText before posting, so the handler reads the new value.
	 */
	private class FetchThread extends Thread{
		
		private final String query;
		private final Handler h;
		
		FetchThread(String query, Handler h){
			super();
			this.query = query;
			this.h = h;
		}
		
		public void run(){
			try {
				responseText = fetch(query);
				h.sendEmptyMessage(0);
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * Shows an indeterminate progress dialog, then starts a TopupRequest2FetchThread that signals
	 * a TopupRequest2LiveHandler built with the given code. thread keeps only the latest worker.
	 */
	private void startListener(String query, int code){
		progressDialog = ProgressDialog.show(this, "www.topupservice.example","Processing...", true);
		TopupRequest2LiveHandler h = new TopupRequest2LiveHandler(this, code);
		thread = new TopupRequest2FetchThread(this, query, h);
		thread.start();
	}
	
	/**
	 * Checks date, remark and transaction password in that order and toasts the first problem. It
	 * returns true only when all three pass. The date may not exceed tomorrow's day of the month:
	 * on the 14th, 15 is accepted and 16 is rejected; on the 31st, anything up to 32 passes.
	 */
	private boolean validate(){
		boolean allgood = false;
		Date date = new Date();
		int date2=date.getDate();
		++date2;
		
		int day = date2;
		if(dateField.getText().toString().length()==0){
			Toast.makeText(TopupRequest2.this, "Please Enter Date.", Toast.LENGTH_LONG).show();
		}else if(Integer.parseInt(dateField.getText().toString())>day){
			Toast.makeText(TopupRequest2.this, "Please Enter Current/Previouse Date Only.", Toast.LENGTH_LONG).show();
		}else if(remarkField.getText().toString().length()==0){
			Toast.makeText(TopupRequest2.this, "Please Enter Remarks.", Toast.LENGTH_LONG).show();
		}else if(passwordField.getText().toString().length()==0){
			Toast.makeText(TopupRequest2.this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
		}else
			allgood = true;
		return allgood;
	}
	
	/**
	 * Empties the three form fields and returns focus to the date field. Intent extras and
	 * preference values are untouched.
	 */
	private void clear(){
		dateField.setText("");
		passwordField.setText("");
		remarkField.setText("");
		dateField.requestFocus();
	}
	
	/**
	 * Fetches the URL into msg, then posts an empty message to the given handler.
	 */
	private class RechargeThread extends Thread{
		
		private final String url;
		private final Handler h;
		
		RechargeThread(String url, Handler handler){
			this.url = url;
			this.h = handler;
		}
		
		public void run(){
			try{
				msg = fetch(url);
				h.sendEmptyMessage(0);
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * Closes the progress dialog and opens ResultScreen with requestType as the title and msg as
	 * the result.
	 */
	private class RechargeHandler extends Handler{
		
		public void handleMessage(Message m){
			if(progressDialog != null)
				progressDialog.dismiss();
			Intent i = new Intent(TopupRequest2.this, ResultScreen.class);
			i.putExtra("title", requestType);
			i.putExtra("result", msg);
			startActivity(i);
		}
	}
	
	/**
	 * Same pattern as startListener, but the reply goes through a TopupRequest2ResultThread to a
	 * TopupRequest2ResultHandler.
	 */
	private void startRecharge(String url){
		progressDialog = ProgressDialog.show(TopupRequest2.this,"www.topupservice.example", "Processing...", true);
		TopupRequest2ResultHandler h = new TopupRequest2ResultHandler(this);
		thread = new TopupRequest2ResultThread(this, url, h);
		thread.start();
	}

	/**
	 * Dispatches on the clicked view by identity, and the first matching branch wins.
	 */
	@Override
	public void onClick(View v) {
		if(v == liveButton){
			if(app.isNetworkAvailable()){
				if(app.isNetworkAvailable()){
					// Live check message: the username and live number joined by %20.
					String url = "https://www.topupservice.example/GPSMS/ValidateRetailerMobile.aspx?msg="
							+EChargeBDApplication.encode(userName)+"%20"+EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", url);
					// Code 5 is the value the live handlers check before comparing the reply with
					// "Valid<".
					startListener(url, 5);
				}else{
					Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", 
							Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", 
						Toast.LENGTH_LONG).show();
			}
		}else if(v == mobileButton){
			Intent i = new Intent(this, MobileScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(v == dthButton){
			Intent i = new Intent(this, DthScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(v == postpaidButton){
			// The postpaid screen receives its recharge type and an opcode of "0" as extras,
			// without the CLEAR_TOP flag.
			Intent i = new Intent(this, postpaid.class);
			i.putExtra("rtype","PostPaid Recharge");
			i.putExtra("opcode","0");
			startActivity(i);
		}else if(v == settingsButton){
			Intent i = new Intent(this, AccountSettings.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(v == homeButton){
			Intent i = new Intent(this, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else if(v == logoutButton){
			Intent i = new Intent(this, Login.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		else if(v==rechargeButton){
			
			// validate() runs first, so the date text is non-empty when parsed below.
			if(validate()){
				
				// With no network, the click is ignored here and no toast is shown.
				if(app.isNetworkAvailable()){
					transPassword = passwordField.getText().toString();
					date = Integer.parseInt(dateField.getText().toString());
					remark = remarkField.getText().toString();
					
					  // Fields in order: username, password, transaction password, amount, bank,
					  // branch code, day, depositor name, mode, remark. bank and mode are appended
					  // without encode, so a missing extra appears as the text null.
					  requestUrl ="https://www.topupservice.example/GPSMS/TopupCreditRequest.aspx?MD="+
					EChargeBDApplication.encode(userName)+"%20"+EChargeBDApplication.encode(password)+"%20"+EChargeBDApplication.encode(transPassword)+"%20"+EChargeBDApplication.encode(amount)+"%20"+bank
					+"%20"+EChargeBDApplication.encode(branchCode)+"%20"+date+"%20"+EChargeBDApplication.encode(depositerName)+"%20"+mode+"%20"+EChargeBDApplication.encode(remark);
					// titleText is always "Topup Request", set in onCreate.
					requestType = titleText;
					startRecharge(requestUrl);
					
				}
				
			}
		}else if(v == cancelButton){
			// Cancel only clears the form and stays on this screen.
			clear();
		}else if(v == homeButton){
			Intent i = new Intent(this, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else if(v == logoutButton){
			
		}else if(v == mobileButton){
			Intent i = new Intent(this, MobileScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else if(v == mobileButton){
			Intent i = new Intent(this, DthScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	
	/**
	 * Must finish before any click: it binds every widget, registers this activity as the listener
	 * for each button, and loads the extras and preferences that onClick joins into URLs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_request2);
		context = this;
		//Initializing the Application object
		app = (EChargeBDApplication)getApplication();
		
		//Getting the Text to be popuated on to the title label
		titleText = "Topup Request";
		// Extras from the previous screen; any missing one is null.
		amount = getIntent().getStringExtra("amount");
		branchCode = getIntent().getStringExtra("branchcode");
		depositerName = getIntent().getStringExtra("depositerName");
		bank = getIntent().getStringExtra("bank");
		mode = getIntent().getStringExtra("mode");
		
		
		//Getting handles of the Widgets
		passwordField = (EditText)findViewById(R.id.txtTopTransPass);
		remarkField = (EditText)findViewById(R.id.txtTopRemark);
		dateField = (EditText)findViewById(R.id.txtTopDate);
		
		//Accessing handles to all the Image Buttons
		homeButton = (ImageButton)findViewById(R.id.btnTopHome);
		homeButton.setOnClickListener(this);
		logoutButton = (ImageButton)findViewById(R.id.btnTLogout);
		logoutButton.setOnClickListener(this);
		mobileButton = (ImageButton)findViewById(R.id.btnTopMobile);
		mobileButton.setOnClickListener(this);
		dthButton = (ImageButton)findViewById(R.id.btnTopDth);
		dthButton.setOnClickListener(this);
		liveButton = (ImageButton)findViewById(R.id.btnTopLive);
		liveButton.setOnClickListener(this);
		settingsButton = (ImageButton)findViewById(R.id.btnTopSetting);
		settingsButton.setOnClickListener(this);
		
		postpaidButton = (ImageButton)findViewById(R.id.btnTopPostPaid);
		postpaidButton.setOnClickListener(this);
		
		rechargeButton = (ImageButton)findViewById(R.id.btnTopRecharge);
		rechargeButton.setOnClickListener(this);
		cancelButton = (ImageButton)findViewById(R.id.btnTopCancel);
		cancelButton.setOnClickListener(this);
		
		//Getting the handle to the Title Label and setting the Text
		titleLabel = (TextView)findViewById(R.id.lblTopRecharge);
		titleLabel.setText(titleText);
		
		String[] values=new String[5];
		values[0]="SBI";
		values[1]="PNB";
		values[2]="BOB";
		values[3]="AXIS";
		values[4]="BOI";

		//Shared Preference initialization
		prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		// Missing keys default to "", so the URLs still build with empty fields.
		userName = prefs.getString("username", "");
		password = prefs.getString("password", "");
		liveNumber = prefs.getString("livenumber", "");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}	
	}
}
