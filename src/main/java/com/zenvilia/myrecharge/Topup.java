/*
 * Collects and sends one of three money forms, a credit request ("Top Request"), a top-up transfer
 * or an e-wallet transfer, on one screen chosen by the "top" intent extra. onCreate reads that
 * extra, hides the fields the chosen form does not use, and loads the saved username, password and
 * live number from shared preferences. The recharge button runs validateInput for the same form
 * type, builds a GET URL whose values are joined by %20, and hands it to startTransfer, which
 * shows a progress dialog and starts a TopupResultThread. fetch performs a blocking HTTP read and
 * keeps the trimmed body in lastResponse, and onPause dismisses any open dialog.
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

/**
 * The activity is its own click listener for every button, so onClick tells buttons apart by
 * comparing the view with the fields set in onCreate.
 */
public class Topup extends Activity implements View.OnClickListener {
	
	/**
	 * Set by startRequest and startTransfer just before their thread starts, and dismissed and
	 * cleared in onPause.
	 */
	ProgressDialog progressDialog;
	Thread requestThread;
	Context context;
	/**
	 * Holds the "top" extra; onCreate, validateInput and onClick branch on it by exact string, and
	 * a null value makes the first topType.equals call in onCreate throw.
	 */
	String topType;
	String opcode;
	
	EditText branchCodeInput;
	EditText beneficiaryMobileInput;
	EditText amountInput;
	EditText depositerInput;
	EditText transactionPasswordInput;
	EditText remarksInput;
	EditText receiverIdInput;
	EditText confirmReceiverIdInput;
	EditText dateInput;
	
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
	/**
	 * Copied from topType just before a transfer is started.
	 */
	String requestType = "";
	String result = "";
	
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
	String requestUrl = "";
	String branchCode = "";
	String remarks = "";
	String beneficiaryId = "";
	String beneficiaryMobile = "";
	/**
	 * Day of the month: typed by the user for a credit request, and today's day for both transfer
	 * forms.
	 */
	int day;
	String liveNumber = "";
	
	/**
	 * Trimmed body of the latest fetch that succeeded; a failed request leaves it unchanged.
	 */
	String lastResponse = "";
	
	
    /**
     * Reads the whole body line by line and adds a newline after each line, so a non-empty result
     * ends in a newline. On any exception it prints the stack trace and returns whatever
     * responseString last held instead of throwing: empty if the connection failed before reading,
     * otherwise the last line read, or null if the loop had already finished.
     */
    final String fetch(String url)
    {
    	// -1 means no query string; a null url skips indexOf so the log call cannot throw, and new
    	// URL(null) then fails inside the try.
    	int queryStart = url == null ? -1 : url.indexOf('?');
    	// Only the address is logged; the query carries the user's passwords
    	Log.d("SV", "URL - " + (queryStart < 0 ? url : url.substring(0, queryStart)));
    	String responseString = "";
    	try 
    	{
    	     URL urlObj = new URL(url);
    	     HttpURLConnection urlConnection = (HttpURLConnection) urlObj.openConnection();    	     
    	     urlConnection.setRequestMethod("GET");
    	     // getInputStream sends the GET and waits for the reply, so this method blocks
    	     // whichever thread calls it.
    	     BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			 StringBuilder sb = new StringBuilder();
			
			 // responseString serves as the line buffer here and gets the full text only after the
			 // loop ends.
			 while (( responseString = br.readLine()) != null) 
			    sb.append(responseString + '\n');
			 Log.d("SB", sb.toString()) ;
			 br.close();
			 responseString = sb.toString();   
			 // trim removes the trailing newline added by the loop, along with any surrounding
			 // whitespace.
			 lastResponse = responseString.trim();
         } 
         catch (Exception e)
         {
		     e.printStackTrace();
         }
          
    	return responseString;
    }
    
    
    /**
     * Private and called only by the live-chat branch of onClick: type (5 there) goes to
     * TopupLiveHandler unchanged, and the dialog is shown before the TopupDataThread starts, so it
     * is already up when the thread runs.
     */
    private void startRequest(String url, int type)
	 {
		 	// The final true makes the dialog indeterminate, so it has no progress value to
		 	// update.
		 	progressDialog = ProgressDialog.show(this, "www.mobile-topup.example", "Processing...", true);
			TopupLiveHandler handler = new TopupLiveHandler(this, type);
			requestThread = new TopupDataThread(this, url, handler);
			requestThread.start();			
	 }

	 
	 /**
	  * For each form type the checks run in a fixed order and stop at the first failure, which
	  * shows a single toast and returns false. A topType matching none of the three strings
	  * returns true without any check.
	  */
	 private boolean validateInput()
	 {
		 if(topType.equals("Topup Transfer"))
		 {
			 if(receiverIdInput.getText().toString().length() == 0)
			 {
				 Toast.makeText(this, "Please enter Reciever ID", Toast.LENGTH_LONG).show();
				 return false;
			 }			 
			 else if (beneficiaryMobileInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Beneficiary Mobile Number.", Toast.LENGTH_LONG).show();
				 return false;
			 }
			 else if (amountInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (remarksInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (transactionPasswordInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
				 return false;				
			 }			 

			 		 
			 else if (!receiverIdInput.getText().toString().equals(confirmReceiverIdInput.getText().toString())) 
			 {
				 Toast.makeText(this, "Confirm Reciver ID miss Match.", Toast.LENGTH_LONG).show();
				 return false;
			 }
		 }
		 
		 else if(topType.equals("Top Request"))
		 {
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
			 
			 else if (dateInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Date.", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (Integer.parseInt(dateInput.getText().toString()) > (new Date().getDate()+1)) 
			 {
				 Toast.makeText(this, "Please Enter Current/Previouse Date Only.", Toast.LENGTH_LONG).show();
				 return false;				
			 }
					 
		 	 else if (remarksInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (transactionPasswordInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
				 return false;				
			 }			 
		 }
		 
		 else if(topType.equals("Ewallet Transfer"))
		 {
			 if(receiverIdInput.getText().toString().length() == 0)
			 {
				 Toast.makeText(this, "Please enter Beneficiary ID", Toast.LENGTH_LONG).show();
				 return false;
			 }			 
			
			 
			 else if (amountInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (remarksInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Remarks.", Toast.LENGTH_LONG).show();
				 return false;				
			 }
			 
			 else if (transactionPasswordInput.getText().toString().length() == 0) 
			 {
				 Toast.makeText(this, "Please Enter Transaction Password", Toast.LENGTH_LONG).show();
				 return false;				
			 }			 

			 		 
			 else if (!receiverIdInput.getText().toString().equals(confirmReceiverIdInput.getText().toString())) 
			 {
				 Toast.makeText(this, "Confirm Beneficiary ID miss Match.", Toast.LENGTH_LONG).show();
				 return false;
			 }			 
		 }
		 
		 return true;
	 }
	 
	 /**
	  * Resets the text fields of all three forms except beneficiary mobile and date; the bank and
	  * mode choices stay as they are.
	  */
	 private void clearForm()
	 {
		 branchCodeInput.setText("");
		 amountInput.setText("");
		 transactionPasswordInput.setText("");
		 depositerInput.setText("");
		 remarksInput.setText("");
		 receiverIdInput.setText("");
		 confirmReceiverIdInput.setText("");
		 amountInput.requestFocus();
	 }
	 
	 
	 /**
	  * Same dialog-then-thread order as startRequest, but it pairs TopupResultHandler with
	  * TopupResultThread for the recharge submission.
	  */
	 private void startTransfer(String url)
	 {
	 progressDialog = ProgressDialog.show(this, "www.mobile-topup.example", "Processing...", true);
		TopupResultHandler handler = new TopupResultHandler(this);
		requestThread = new TopupResultThread(this, url, handler);
		requestThread.start();
		
	 }
	 
	 

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The first branch whose button matches v handles the click.
		if(v == liveChatButton)
		{
			if(app.isOnline() == true)
			{
				if(app.isOnline() == true)
				{
					// Username and live number are each encoded, then joined by %20 inside the
					// single msg parameter.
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
			 // If a MobileScreen is already in the task, CLEAR_TOP closes every activity above it,
			 // this one included, instead of stacking a new copy.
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
			 // No CLEAR_TOP here, so the postpaid screen is stacked above this one; its type and
			 // an opcode of "0" are fixed by the extras.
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

			 // Nothing is sent unless validation passes and the app reports a connection; when
			 // offline this branch shows no message.
			 if(validateInput() == true)
			 {
				 if(app.isOnline() == true)
				 {
					if(topType.equals("Top Request"))
					 {
						String bank = bankSpinner.getSelectedItem().toString();

						// Relies on onCreate giving the radio buttons the ids 1, 2 and 3; any
						// other id, including -1 when nothing is checked, keeps Cash.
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
						transactionPassword = transactionPasswordInput.getText().toString();
						amount = amountInput.getText().toString();
						// parseInt cannot fail here, because validateInput has already parsed the
						// same text.
						day = Integer.parseInt(dateInput.getText().toString());						
						depositerName = depositerInput.getText().toString();
						remarks = remarksInput.getText().toString();
						
						// %20 is an encoded space, so MD carries ten space-separated values in
						// this order. Bank and payment mode come from fixed lists and day is an
						// int, so only these three are appended without encode.
						requestUrl = "http://www.mobile-topup.example/GPSMS/TopupCreditRequest.aspx?MD=" + EChargeBDApplication.encode(username) + "%20" +
								EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transactionPassword) + "%20" + EChargeBDApplication.encode(amount) + "%20" +
								bank + "%20" + EChargeBDApplication.encode(branchCode) + "%20" + day + "%20" + EChargeBDApplication.encode(depositerName) + "%20" +
								paymentMode + "%20" + EChargeBDApplication.encode(remarks);				
					}
					else if(topType.equals("Topup Transfer"))
					{
																							
						transactionPassword = transactionPasswordInput.getText().toString();
						beneficiaryId = receiverIdInput.getText().toString();
						amount = amountInput.getText().toString();
						beneficiaryMobile = beneficiaryMobileInput.getText().toString();
						// Transfers use today's day of the month because the date field is hidden
						// for them.
						day = new Date().getDate();						
						remarks = remarksInput.getText().toString();
						
						// TFT carries eight space-separated values; beneficiary mobile is the one
						// value this form adds over the e-wallet transfer.
						requestUrl = "http://mobile-topup.example/gpsms/TopupTransferV2.aspx?TFT=" + EChargeBDApplication.encode(username) + "%20" +
								    EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transactionPassword) + "%20" + EChargeBDApplication.encode(beneficiaryId) + "%20" +
								    EChargeBDApplication.encode(beneficiaryMobile) + "%20" +
								    EChargeBDApplication.encode(amount) + "%20" + day + "%20" + EChargeBDApplication.encode(remarks);		
					}
					else if(topType.equals("Ewallet Transfer"))
					{
						transactionPassword = transactionPasswordInput.getText().toString();
						beneficiaryId = receiverIdInput.getText().toString();
						amount = amountInput.getText().toString();												
						day = new Date().getDate();						
						remarks = remarksInput.getText().toString();
						
						// TC carries seven values: the top-up transfer's list without the
						// beneficiary mobile.
						requestUrl = "http://mobile-topup.example/GPSMS/ewalletTransferjar.aspx?TC=" + EChargeBDApplication.encode(username) + "%20" +
										EChargeBDApplication.encode(password) + "%20" + EChargeBDApplication.encode(transactionPassword) + "%20" + EChargeBDApplication.encode(beneficiaryId) +
										"%20" + EChargeBDApplication.encode(amount) + "%20" + day + "%20" + EChargeBDApplication.encode(remarks);
					}
					
					
					// If topType matched none of the three forms, requestUrl keeps its previous
					// value (empty on the first click), and that value is sent.
					requestType = topType;
					startTransfer(requestUrl);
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
		setContentView(R.layout.topup);
		
		modeGroup = (RadioGroup) findViewById(R.id.radioMode);
		cashButton = (RadioButton) findViewById(R.id.rdCach);
		// Fixed ids 1 to 3 replace the layout ids so onClick can turn getCheckedRadioButtonId
		// straight into a payment mode; Cash starts checked.
		cashButton.setId(1);
		cashButton.setChecked(true);
		chequeButton = (RadioButton) findViewById(R.id.rdCheque);
		chequeButton.setId(2);
		
		onlineButton = (RadioButton) findViewById(R.id.rdOnline);
		onlineButton.setId(3);
		
		context = this;
		app = (EChargeBDApplication) getApplication();
		
		// This value decides which fields are hidden below and which checks validateInput applies.
		topType = getIntent().getStringExtra("top");
		opcode = getIntent().getStringExtra("opcode");

		branchCodeInput = (EditText) findViewById(R.id.txtTopBranchcode);
		beneficiaryMobileInput = (EditText) findViewById(R.id.txtTopBeneficiaryMobile);
		amountInput = (EditText) findViewById(R.id.txtTopAmount);
		depositerInput = (EditText) findViewById(R.id.txtTopDepositer);
		transactionPasswordInput = (EditText) findViewById(R.id.txtTopTransPass);
		remarksInput = (EditText) findViewById(R.id.txtTopRemark);
		receiverIdInput = (EditText) findViewById(R.id.txtTopRecieverID);
		confirmReceiverIdInput = (EditText) findViewById(R.id.txtTopCRecieverID);
		dateInput = (EditText) findViewById(R.id.txtTopDate);
		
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
		
		// The selected entry goes into the credit request URL without encoding.
		String[] bankList = {"SBI","PNB","BOB","AXIS","BOI"};				
		bankSpinner = (Spinner) findViewById(R.id.spBank);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
																bankList);		
		bankSpinner.setAdapter(adapter);
		
		// Read once per creation, so changes saved while this screen is alive are not seen until
		// it is recreated; a missing key becomes an empty string.
		prefs = getSharedPreferences("MyRePreference",MODE_PRIVATE);		
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		liveNumber = prefs.getString("livenumber", "");
		
		if(topType.equals("Top Request"))
		{
			receiverIdInput.setVisibility(View.GONE);
			confirmReceiverIdInput.setVisibility(View.GONE);
			beneficiaryMobileInput.setVisibility(View.GONE);
			
			// Only the credit request form caps the amount, at six characters.
			amountInput.setFilters(new InputFilter[]
				{new InputFilter.LengthFilter(6)});						
		}
		else if(topType.equals("Topup Transfer"))
		{
			depositerInput.setVisibility(View.GONE);
			branchCodeInput.setVisibility(View.GONE);
			bankSpinner.setVisibility(View.GONE);		
			modeGroup.setVisibility(View.GONE);
			dateInput.setVisibility(View.GONE);
		}
		else if(topType.equals("Ewallet Transfer"))
		{
			depositerInput.setVisibility(View.GONE);
			branchCodeInput.setVisibility(View.GONE);
			bankSpinner.setVisibility(View.GONE);		
			// The e-wallet form reuses the receiver fields for a beneficiary ID, so only their
			// hints change.
			receiverIdInput.setHint("Beneficiary ID");
			confirmReceiverIdInput.setHint("Confirm Beneficiary ID");
			modeGroup.setVisibility(View.GONE);
			dateInput.setVisibility(View.GONE);
			beneficiaryMobileInput.setVisibility(View.GONE);
			
		}
	}
	@Override
	protected void onPause() 
	{
		// Runs whenever the screen leaves the foreground, so no dialog stays attached; the request
		// thread is not stopped.
		super.onPause();
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}	
}
