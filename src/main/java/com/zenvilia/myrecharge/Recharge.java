/*
 * Activity that takes a receiver number, an amount and a transaction password for one recharge
 * type, checks them, builds a GET request and runs it on a background thread while a progress
 * dialog shows. The request carries the stored username and password along with the entered
 * values. onCreate must run first. It reads the recharge type and operator code from the launching
 * Intent, and the username, password and live number from the "MyRePreference" shared preferences.
 * onClick then uses these to pick the endpoint and fill the query. fetch performs the HTTP call
 * and keeps the trimmed reply in lastResponse, and the other buttons open sibling screens.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class Recharge extends Activity implements View.OnClickListener {
	
	
	/**
	 * rechargeType and opCode stay null until onCreate reads them from the Intent; in this
	 * declaration only rechargeLabel gets an empty starting value.
	 */
	String rechargeType,opCode,rechargeLabel = "";
	String result = "";
	String username = "", password = "", transPassword = "";
	String receiverValue = "",amountValue = "";
	String requestUrl = "";
	String pendingNote = "";
	String liveNumber = "";
	/**
	 * Trimmed body of the most recent fetch that read a reply; a failed fetch leaves it unchanged.
	 */
	String lastResponse = "";
	
	Context context;
	EChargeBDApplication app;
	
	ImageButton rechargeButton,resendButton,resetButton;
	ImageButton homeButton, logoutButton, mobileButton, dthButton, postPaidButton, liveButton, settingButton;
	
	EditText receiverNumberField;
	EditText amountField;
	EditText confirmNumberField ;
	EditText transPasswordField ;
	EditText confirmAmountField ;

	TextView headerLabel;
	
	//Internal properties
	ProgressDialog progressDialog;
	/**
	 * Holds the most recently started request thread; each new request replaces the reference
	 * without touching the old thread.
	 */
	Thread worker;
	SharedPreferences prefs;
	
		
	/**
	 * Performs a blocking GET and returns the body with a newline after each line, so lines "OK"
	 * and "Done" give "OK\nDone\n". It waits on the network, so it must not run on the main
	 * thread. It is package-private, so other classes in this package can call it. On any
	 * exception the trace is printed, and the method returns whatever text held at that point: an
	 * empty string, a partial line, or null.
	 */
	final String fetch (String url) {
		
		// the query carries the passwords, so only the address part is logged
		String loggedUrl = url;
		if (url != null && url.indexOf('?') >= 0) {
			loggedUrl = url.substring(0, url.indexOf('?'));
		}
		Log.d("SV", "URL - " + loggedUrl);
		String text = "";
		try {
			
			 URL u = new URL(url);
			 HttpURLConnection u_con = (HttpURLConnection ) u.openConnection();
			 u_con.setRequestMethod("GET");
			 // getInputStream throws for connection failures and error statuses, so those cases go
			 // to the catch block and lastResponse is not updated.
			 BufferedReader br = new BufferedReader(new InputStreamReader(u_con.getInputStream()));
			 StringBuilder sb = new StringBuilder();
			 while( (text = br.readLine()) != null){
			 sb.append(text + "\n");
			 }
			 Log.d("SB", sb.toString());
			 br.close();
			 text = sb.toString();
			 lastResponse = text.trim();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * Shows an indeterminate progress dialog, then starts a RechargeCheckThread with this
	 * activity, the URL and a RechargeLiveHandler built with the mode. The dialog is kept in
	 * progressDialog so that onPause can dismiss it.
	 */
	private void startRequest(final String url, final int mode) {
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example", "Processing...", true);
		final RechargeLiveHandler live = new RechargeLiveHandler(this, mode);
		worker = new RechargeCheckThread(this, url, live);
		worker.start();
	}
	
	/**
	 * Runs the checks in a fixed order, shows a toast for the first failure only, and returns true
	 * only when every check passes. For example, on Mobile Recharge a receiver of "98765", with
	 * the same confirm number and matching amounts, passes every earlier check and fails only at
	 * the length check. Amount comparison is exact string equality, so "100" and "100.0" do not
	 * match.
	 */
	private boolean validateInput() {
		
		boolean flag = false;
		
		if (receiverNumberField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please enter Receiver Number", Toast.LENGTH_LONG).show();
		} else if ( amountField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
		} else if ( confirmAmountField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Confirm Amount", Toast.LENGTH_LONG).show();
		} else if ( !amountField.getText().toString().equals(confirmAmountField.getText().toString())) {
			Toast.makeText(this, "Confirm Amount doesn't match", Toast.LENGTH_LONG).show();
		} else if ( transPasswordField.getText().toString().length() == 0) {
			Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
		}else if ( !receiverNumberField.getText().toString().equals(confirmNumberField.getText().toString())) {
			Toast.makeText(this, "Comfirm Number is miss Match.", Toast.LENGTH_LONG).show();
		}
		else if( ((rechargeType.equals("Mobile Recharge")) || (rechargeType.equals("PostPaid Recharge"))) && (receiverNumberField.getText().toString().length()<10)){
			Toast.makeText(this, "Please Enter Valid Reciever Number", Toast.LENGTH_LONG).show(); 
		}
		else {
			flag = true;
		}
		
		return flag;
	}
	
	/**
	 * Clears the receiver, amount, confirm number and transaction password, puts focus back on the
	 * receiver field, then opens the entry screen that matches rechargeType. An unrecognised type
	 * only clears the fields.
	 */
	private void goToRechargeScreen() {
		
		
		receiverNumberField.setText("");
		amountField.setText("");
		confirmNumberField.setText("");
		transPasswordField.setText("");
		receiverNumberField.requestFocus();
		if (rechargeType.equals("Mobile Recharge")) {
			Intent intent = new Intent(this, MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (rechargeType.equals("DTH Recharge")) {
			Intent intent = new Intent(this, DthScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (rechargeType.equals("PostPaid Recharge")) {
			// Unlike the other two, the PostPaid screen is opened without FLAG_ACTIVITY_CLEAR_TOP,
			// and it gets the "rtype" and "opcode" extras that onCreate reads.
			Intent intent = new Intent(this, postpaid.class);
			intent.putExtra("rtype", "PostPaid Recharge");
			intent.putExtra("opcode", "0");
			startActivity(intent);
		}
		
		
		
	}
	
	/**
	 * Same pattern as startRequest, but with a RechargeRequestThread and a RechargeResultHandler.
	 * Any earlier progressDialog and worker references are overwritten.
	 */
	final void submitRecharge(String url) {
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example", "Processing...", true);
		RechargeResultHandler live = new RechargeResultHandler(this);
		worker = new RechargeRequestThread(this, url, live);
		worker.start();
	}
		
		
	@Override
	public void onClick(View v) {
		// Tells buttons apart by comparing the view with the button fields by reference, and the
		// first matching branch wins.
		if (v == liveButton) {
			
			if (app.isOnline()) {
				if(app.isOnline()) {
					// The msg parameter is the stored username and the live number, each passed
					// through EChargeBDApplication.encode and joined by %20.
					String url = "http://www.topup-portal.example/GPSMS/ValidateRetailerMobile.aspx?msg=" + EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", url);
					startRequest(url, 5);
				} else {
					Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
			}
			
		} else if (v == mobileButton) {
			Intent intent = new Intent(this, MobileScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == dthButton) {
			Intent intent = new Intent(this, DthScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Only this navigation path adds the "sale" extra to the DTH screen.
			intent.putExtra("sale", "recharge");
			startActivity(intent);
		} else if (v == postPaidButton) {
			Intent intent = new Intent(this, postpaid.class);
			intent.putExtra("rtype", "PostPaid Recharge");
			intent.putExtra("opcode", "0");
			startActivity(intent);
		} else if (v == settingButton) {
			Intent intent = new Intent(this, AccountSettings.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == homeButton) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == logoutButton)  {
			Intent intent = new Intent(this, Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == rechargeButton) {
			
			if (validateInput()) {
				
				if (app.isOnline()) {
					
					// The values are copied into fields after validation, so the URL below is
					// built from the same text that passed validateInput.
					receiverValue = receiverNumberField.getText().toString();
					transPassword = transPasswordField.getText().toString();
					amountValue = amountField.getText().toString();
					// Date.getDate gives the day of the month, 1 to 31, so on the 7th the query
					// ends in "%207".
					int rndNumber = new Date().getDate();
					
					
					// Each type has its own endpoint and command token, but the tokens keep one
					// order separated by %20: command, username, password, transaction password,
					// opCode, receiver, amount, day. opCode is inserted without encoding. If
					// rechargeType matches none of the three, requestUrl keeps its previous value.
					if (rechargeType.equals("Mobile Recharge")) {
						requestUrl = "https://topup-portal.example/GPSMS/gprs2sp.aspx?msg=MRMC%20" + EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transPassword) + "%20" + opCode + "%20" + EChargeBDApplication.encode(receiverValue) + "%20" + EChargeBDApplication.encode(amountValue) + "%20" + rndNumber;
					} else if (rechargeType.equals("DTH Recharge")) {
						requestUrl = "https://topup-portal.example/GPSMS/gprs2spd2.aspx?msg=MRDC%20" + EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transPassword) + "%20" + opCode + "%20" + EChargeBDApplication.encode(receiverValue) + "%20" + EChargeBDApplication.encode(amountValue) + "%20" + rndNumber;
					} else if (rechargeType.equals("PostPaid Recharge")) {
						
						requestUrl = "https://www.topup-portal.example/GPSMS/GPRS_PostPaid.aspx?msg=MRMC%20" + EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transPassword) + "%20" + opCode + "%20" + EChargeBDApplication.encode(receiverValue) + "%20" + EChargeBDApplication.encode(amountValue) + "%20" + rndNumber;
						
					}
					
					
					rechargeLabel = "Recharge";
					submitRecharge(requestUrl);
					 
					
				} else {
					Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
				}
				
			}
			
		} else if (v == resendButton) {
			if (validateInput()) {
				// Builds a dialog holding one masked Count field on the activity context; its Ok
				// button is wired to a RechargeConfirmListener given this activity and that field.
				AlertDialog.Builder builder = new AlertDialog.Builder(context); 
				
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL); 
				EditText countField = new EditText(context);
			    countField.setHint("Count");       
			    countField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			    layout.addView(countField);
			    builder.setMessage("Recharge");
			    builder.setView(layout);
			    
			    builder.setPositiveButton("Ok", new RechargeConfirmListener(this, countField));
			    
			    
				builder.show(); 
			} else {
				Toast.makeText(this, "You are not connected to Internet, please check your internet connection.", Toast.LENGTH_LONG).show();
			}
		} else if (v == resetButton) {
				goToRechargeScreen();
		} else if (v == homeButton) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v != logoutButton)  {
			if (v == mobileButton) {
				Intent intent = new Intent(this, MobileScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}  else if (v == mobileButton) {
				Intent intent = new Intent(this, DthScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		
	}
	
	/**
	 * Binds the input fields and buttons and registers this activity as the click listener for
	 * each button. It also loads the credentials and live number, which default to empty strings
	 * when missing. The launching Intent must carry "rtype", because it is compared with equals
	 * here and in later clicks.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilerecharge);
        
        app = (EChargeBDApplication) getApplication();
        
        rechargeType =  getIntent().getStringExtra("rtype");
        opCode =  getIntent().getStringExtra("opcode");
        receiverNumberField = (EditText) findViewById(R.id.txtmbrNumber);
		amountField = (EditText) findViewById(R.id.txtmbrAmount);
		confirmNumberField = (EditText) findViewById(R.id.txtmbrConfirmNumber);
		transPasswordField = (EditText) findViewById(R.id.txtmbrTransPass);
		confirmAmountField = (EditText) findViewById(R.id.txtmbrCAmount);
		
        context = this;
        
        logoutButton = (ImageButton) findViewById(R.id.btnRLogout);
        logoutButton.setOnClickListener(this);
        
        homeButton = (ImageButton) findViewById(R.id.btnRHome);
        homeButton.setOnClickListener(this);
        
        mobileButton = (ImageButton) findViewById(R.id.btnRMobile);
        mobileButton.setOnClickListener(this);
        
        dthButton = (ImageButton) findViewById(R.id.btnRDth);
        dthButton.setOnClickListener(this);
        
        liveButton = (ImageButton) findViewById(R.id.btnRLive);
        liveButton.setOnClickListener(this);
        
        settingButton = (ImageButton) findViewById(R.id.btnRSetting);
        settingButton.setOnClickListener(this);
        
        postPaidButton = (ImageButton) findViewById(R.id.btnRPostPaid);
        postPaidButton.setOnClickListener(this);
        
        rechargeButton = (ImageButton) findViewById(R.id.btnmbrRecharge);
        rechargeButton.setOnClickListener(this);
        
        resendButton = (ImageButton) findViewById(R.id.btnmbrResend);
        resendButton.setOnClickListener(this);
        
        resetButton = (ImageButton) findViewById(R.id.btnmbrCancel);
        resetButton.setOnClickListener(this);
        
        headerLabel = (TextView) findViewById(R.id.lblRecharge);
        headerLabel.setText(rechargeType);
       
 	   String[] mobileOpCodes={"AIRCEL","AIRTEL","BSNL","DOCOMO","IDEA","LOOP","MTNL","MTS","RELIANCE CDMA","RELIANCE GSM","T 24","TATA INDICOM","UNINOR","VIDEOCON","VIRGIN CDMA","VIRGIN GSM","VODAFONE"};
 	   
      	prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
      	username = prefs.getString("username", "");
      	password = prefs.getString("password", "");
      	liveNumber = prefs.getString("livenumber", "");
       
        // Mobile and PostPaid numbers are capped at 10 characters and DTH numbers at 13. The
        // confirm field gets the same cap so the two can match, and any other type leaves both
        // fields unfiltered.
        if ((rechargeType.equals("Mobile Recharge")) || (rechargeType.equals("PostPaid Recharge"))) {
        	receiverNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        	confirmNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        	
        } else if (rechargeType.equals("DTH Recharge")) {
        	receiverNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
        	confirmNumberField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(13)});
        }

	}
	

	/**
	 * Dismisses any showing progress dialog when the activity pauses and clears the reference, so
	 * a second pause does nothing.
	 */
	@Override
	    protected void onPause() {
	    	
	    	super.onPause();
	    	if (progressDialog != null) {
	    		progressDialog.dismiss();
	    		progressDialog =  null;
	    	}
	}

}
