/*
 * First of two screens for a credit request: it collects amount, branch code, depositer name, bank
 * and payment mode, checks them, and passes them as intent extras to TopupRequest2 instead of
 * sending anything itself. onCreate binds the views, numbers the payment-mode radio buttons 1 to 3
 * and loads the saved username, password and live number. Live chat is the one click that starts a
 * background request, through startRequest with a TopupRequest1FetchThread. fetch does a blocking
 * GET and stores the trimmed body in lastResponse, and onPause dismisses any open progress dialog.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class TopupRequest1 extends Activity implements View.OnClickListener {
	
	ProgressDialog progressDialog;
	Thread requestThread;
	Context context;
	/**
	 * Read from the "top" extra and used only as the title text; no branch here depends on it.
	 */
	String topType;
	String opcode;
	EditText branchCodeInput;
	EditText amountInput;
	EditText depositerInput;
	ImageButton rechargeButton;
	Spinner bankSpinner;
	ImageButton cancelButton;
	ImageButton homeButton;
	ImageButton liveChatButton;
	ImageButton settingsButton;
	ImageButton logoutButton;
	ImageButton mobileButton;
	ImageButton dthButton;
	ImageButton postPaidButton;
	TextView titleLabel;

	EChargeBDApplication app;
	SharedPreferences prefs;
	
	RadioGroup modeGroup;
	RadioButton cashButton;
	RadioButton chequeButton;
	RadioButton onlineButton;
	
	String username = "";
	String password = "";
	String transactionPassword = "";
	String depositerName = "";
	String amount = "";
	String branchCode = "";			
	/**
	 * Sent together with the username in the live-chat lookup.
	 */
	String liveNumber = "";  
	
    /**
     * Reads the whole body line by line and adds a newline after each line. On any exception it
     * prints the stack trace and returns what responseString last held, which is empty if nothing
     * was read.
     */
    final String  fetch(String url)
    {
    	Log.d("SV", "URL - " + url);
    	String responseString = "";
    	try 
    	{
    	     URL urlObj = new URL(url);
    	     HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();    	     
    	     urlConnection.setRequestMethod("GET");
    	     BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			 StringBuilder sb = new StringBuilder();
			
			 while (( responseString = br.readLine()) != null) 
			    sb.append(responseString + '\n');
			 Log.d("SB", sb.toString()) ;
			 br.close();
			 responseString = sb.toString();   
			 // Keeps the trimmed body; a failed request leaves the previous value in place.
			 lastResponse = responseString.trim();
         } 
         catch (Exception e)
         {
		     e.printStackTrace();
         }
          
    	return responseString;
    }
    
    
    /**
     * Shows an indeterminate dialog, then starts a TopupRequest1FetchThread whose handler gets
     * type (5 for live chat), so the dialog is up before the thread runs.
     */
    private void startRequest(String url, int type)
	 {
		 	progressDialog = ProgressDialog.show(this, "www.mobile-topup.example", "Processing...", true);
			TopupRequest1Handler handler = new TopupRequest1Handler(this, type);
			requestThread = new TopupRequest1FetchThread(this, url, handler);
			requestThread.start();			
	 }

	 
	 
	 String requestType = "";
	 String result = "";
	 /**
	  * Written by fetch with the trimmed body of each successful response.
	  */
	 String lastResponse = "";
	 
	 /**
	  * Stops at the first empty or too-short field and shows one toast; this screen checks only
	  * amount, branch code and depositer name.
	  */
	 private boolean validateInput()
	 {
		 new Date().getDate();
		 
		 if (amountInput.getText().toString().length() == 0) 
		 {
			 Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
			 return false;				
		 }
		 
		 else if (amountInput.getText().toString().length() < 4) 
		 {
			 Toast.makeText(this, "Amount should be 4 digit.", Toast.LENGTH_LONG).show();
			 return false;				
		 }
		 
		 else if (branchCodeInput.getText().toString().length() == 0) 
		 {
			 Toast.makeText(this, "Please enter Branch Code", Toast.LENGTH_LONG).show();
			 return false;
		 }
		 
		 else if (depositerInput.getText().toString().length() == 0) 
		 {
			 Toast.makeText(this, "Please Enter Depositer Name.", Toast.LENGTH_LONG).show();
			 return false;				
		 }
		 
		 return true;
	 }
	 
	 /**
	  * Resets the three text fields only; bank and mode choices stay, and focus returns to the
	  * amount field.
	  */
	 private void clearForm()
	 {
		 branchCodeInput.setText("");
		 amountInput.setText("");		 
		 depositerInput.setText("");
		 amountInput.requestFocus();
	 }
	 
	
	 
	 

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// v is compared by reference with the buttons stored in onCreate, and the first matching
		// branch handles the click.
		if(v == liveChatButton)
		{
			if(app.isOnline() == true)
			{
				if(app.isOnline() == true)
				{
					// Username and live number are each encoded and joined by %20 in the msg
					// parameter; the whole URL is then logged.
					String url = "http://www.mobile-topup.example/GPSMS/ValidateRetailerMobile.aspx?msg=" + EChargeBDApplication.encode(username) +"%20" + EChargeBDApplication.encode(liveNumber);
					Log.d("Live Chat", url);
					
					startRequest(url, 5);
				}
				else
				{	
					Toast.makeText(this, "You are not connected to Internet, please "
							+ "check your internet connection.", Toast.LENGTH_LONG).show();
				}

			}
			else
			{
				Toast.makeText(this, "You are not connected to Internet, please "
						+ "check your internet connection.", Toast.LENGTH_LONG).show();
			}
		 }
		 else if(v == mobileButton)
		 {		  		
			 Intent intent = new Intent(this,MobileScreen.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
		 }
		 else if(v == dthButton)
		 {
			 Intent intent = new Intent(this,DthScreen.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
		 }
		 else if(v == postPaidButton)
		 {
			 // Opens without CLEAR_TOP, stacking the postpaid screen above this one, with its type
			 // and an opcode of "0" fixed in the extras.
			 Intent intent = new Intent(this,postpaid.class);
			 intent.putExtra("rtype", "PostPaid Recharge");
			 intent.putExtra("opcode", "0");
			 startActivity(intent);
		 }
		 else if(v == settingsButton)
		 {
			 Intent intent = new Intent(this,AccountSettings.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
		 }
		 else if(v == homeButton)
		 {
			Intent intent = new Intent(this,HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		 }
		 else if(v == logoutButton)
		 {
			Intent intent = new Intent(this,Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		 }
		 else if(v == rechargeButton)
		 {

			 // Needs both validation and a connection; when offline the click does nothing and
			 // shows no message.
			 if(validateInput() == true)
			 {
				 if(app.isOnline() == true)
				 {									
					String bank = bankSpinner.getSelectedItem().toString();
					// Maps the ids 1 to 3 assigned in onCreate; any other id, including -1 when
					// nothing is checked, stays Cash.
					int modeId = modeGroup.getCheckedRadioButtonId();
					String paymentMode = "Cash";
					if(modeId == 2)
					{
						paymentMode = "Cheque";
					}
					else if(modeId == 3)
					{
						paymentMode = "Online";						
					}
					
					branchCode = branchCodeInput.getText().toString();						
					amount = amountInput.getText().toString();					
					depositerName = depositerInput.getText().toString();					
					
					// Values go as unencoded extras under these keys, which TopupRequest2 must
					// read by the same names; finish is not called, so this screen stays beneath
					// it.
					Intent intent = new Intent(context,TopupRequest2.class);
					intent.putExtra("amount", amount);
					intent.putExtra("branchcode", branchCode);
					intent.putExtra("depositerName",depositerName);
					intent.putExtra("bank", bank);
					intent.putExtra("mode", paymentMode);					
					startActivity(intent);								
				}
			 }
		 }
		 else if(v == cancelButton)
		 {
			 clearForm();							
		 }
		 else if(v == homeButton)
		 {
			 Intent intent = new Intent(this,HomeActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			 finish();
		 }
		 else if (v == logoutButton)
		 {
			
		 }
		 else if (v == mobileButton)
		 {
			 Intent intent = new Intent(this,MobileScreen.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			 finish();
		 }
		 else if (v == mobileButton)
		 {
			 Intent intent = new Intent(this,DthScreen.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
			 finish();
		 }
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup_request1);
		
		modeGroup = (RadioGroup) findViewById(R.id.radioMode);
		cashButton = (RadioButton) findViewById(R.id.rdCach);
		// Fixed ids 1 to 3 let onClick turn the checked id into a payment mode; Cash starts
		// checked.
		cashButton.setId(1);
		cashButton.setChecked(true);
		chequeButton = (RadioButton) findViewById(R.id.rdCheque);
		chequeButton.setId(2);
		
		onlineButton = (RadioButton) findViewById(R.id.rdOnline);
		onlineButton.setId(3);
		
		context = this;
		app = (EChargeBDApplication) getApplication();
		
		topType = getIntent().getStringExtra("top");
		opcode = getIntent().getStringExtra("opcode");

		branchCodeInput = (EditText) findViewById(R.id.txtTopBranchcode);		
		amountInput = (EditText) findViewById(R.id.txtTopAmount);
		depositerInput = (EditText) findViewById(R.id.txtTopDepositer);
		
		homeButton = (ImageButton) findViewById(R.id.btnTopHome);
		homeButton.setOnClickListener(this);
		logoutButton = (ImageButton) findViewById(R.id.btnTLogout);
		logoutButton.setOnClickListener(this);
		mobileButton = (ImageButton) findViewById(R.id.btnTopMobile);
		mobileButton.setOnClickListener(this);
		dthButton = (ImageButton) findViewById(R.id.btnTopDth);
		dthButton.setOnClickListener(this);
		liveChatButton = (ImageButton) findViewById(R.id.btnTopLive);
		liveChatButton.setOnClickListener(this);
		settingsButton = (ImageButton) findViewById(R.id.btnTopSetting);
		settingsButton.setOnClickListener(this);
		postPaidButton = (ImageButton) findViewById(R.id.btnTopPostPaid);
		postPaidButton.setOnClickListener(this);
		
		rechargeButton = (ImageButton) findViewById(R.id.btnTopRecharge);
		rechargeButton.setOnClickListener(this);
		
		cancelButton = (ImageButton) findViewById(R.id.btnTopCancel);
		cancelButton.setOnClickListener(this);
		
		titleLabel = (TextView) findViewById(R.id.lblTopRecharge);
		titleLabel.setText(topType);
		
		// The chosen name is passed to the next screen as the "bank" extra.
		String[] bankList = {"SBI","PNB","BOB","AXIS","BOI"};				
		bankSpinner = (Spinner) findViewById(R.id.spBank);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
																bankList);		
		bankSpinner.setAdapter(adapter);
		
		// Credentials are read once per creation; missing keys become empty strings.
		prefs = getSharedPreferences("MyRePreference",MODE_PRIVATE);		
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		liveNumber = prefs.getString("livenumber", "");		
		
	}
	@Override
	protected void onPause() 
	{
		// Runs on every pause, including when TopupRequest2 opens, so the dialog is dropped; the
		// fetch thread is not stopped.
		super.onPause();
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}	
}
