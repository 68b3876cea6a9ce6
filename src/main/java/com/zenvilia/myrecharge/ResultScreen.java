/*
 * Activity that shows a title and result text taken from its launching Intent, with the same
 * navigation buttons as the recharge screen. Its live button sends a request on a background
 * thread with a progress dialog. onCreate reads the username, password and live number from the
 * "MyRePreference" preferences, and the live button builds its URL from them. fetch keeps the
 * trimmed body of a successful reply in lastResponse.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResultScreen extends Activity implements View.OnClickListener {
	
	String title, result;
	ImageButton homeButton, logoutButton, mobileButton, dthButton, postPaidButton, liveButton, settingButton;
	TextView titleView,resultView;
	
	Thread worker;
	ProgressDialog progressDialog;
	Context context;
	
	EChargeBDApplication app;
	
	String username, password;
	SharedPreferences prefs;
	String host = "www.topup-portal.example";
	String lastResponse = "";
	String liveNumber = "";
	
	/**
	 * Unlike the other screens' fetch, this one reads the status first and reads the body only for
	 * HTTP 200. Any other status returns an empty string and leaves lastResponse as it was. On an
	 * exception the trace is printed and text may be empty, a partial line, or null.
	 */
	final String fetch (String url) {
		
		Log.d("Address", url);
		String text = "";
		try {
			
			 URL u = new URL(url);
			 HttpURLConnection urlConnection = (HttpURLConnection ) u.openConnection();
			 urlConnection.setRequestMethod("GET");
			 // getResponseCode sends the request and blocks until the status arrives, so this
			 // method must run off the main thread.
			 int responseCode = urlConnection.getResponseCode();
			 Log.d("Response message", String.valueOf(urlConnection.getResponseMessage()));
			 
			 if (responseCode == HttpURLConnection.HTTP_OK) {
				 BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				 StringBuilder sb = new StringBuilder();
				 while( (text = br.readLine()) != null){
				 sb.append(text + "\n");
				 }
				 Log.d("SB", sb.toString());
				 br.close();
				 text = sb.toString();
				 lastResponse = text.trim();
			 }
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * Shows the progress dialog, then starts a ResultScreenRequestThread with this activity, the
	 * URL and a ResultScreenHandler built with the mode.
	 */
	private void startRequest(final String url, final int mode) {
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example", "Processing...", true);
		final ResultScreenHandler live = new ResultScreenHandler(this, mode);
		worker = new ResultScreenRequestThread(this, url, live);
		worker.start();
	}

	
	
	@Override
	public void onClick(View v) {
		
		if (v == liveButton) {
			
			if (app.isOnline()) {
				if(app.isOnline()) {
					// Same live-check request as on the recharge screen: username and live number,
					// each passed through EChargeBDApplication.encode, joined by %20.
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
		}
		
	}
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultscreen);
        
        titleView = (TextView) findViewById(R.id.lblTitle);
        resultView = (TextView) findViewById(R.id.lblResult);
        
        prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        liveNumber = prefs.getString("livenumber", "");
        
        app = (EChargeBDApplication) getApplication();
        
        context = this;
        
        // Both extras are logged under the host string as tag and shown as they stand.
        title =  getIntent().getStringExtra("title");
        result =  getIntent().getStringExtra("result");
        
        Log.d(host, title);
        Log.d(host, result);
        
        titleView.setText(title);
        // A mask of 0 turns off automatic linking, so numbers or web addresses in the result stay
        // plain text.
        resultView.setAutoLinkMask(0);
        resultView.setText(result);
        
        logoutButton = (ImageButton) findViewById(R.id.btnRSLogout);
	    homeButton = (ImageButton) findViewById(R.id.btnRSHome);
	    mobileButton = (ImageButton) findViewById(R.id.btnRSMobile);
	    dthButton = (ImageButton) findViewById(R.id.btnRSDth);
	    liveButton = (ImageButton) findViewById(R.id.btnRSLive);
	    settingButton = (ImageButton) findViewById(R.id.btnRSSetting);
	    postPaidButton = (ImageButton) findViewById(R.id.btnRSPostPaid);
        
        // All seven navigation buttons get this activity as listener, and onClick tells them apart
        // by reference.
        liveButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        postPaidButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
       	homeButton.setOnClickListener(this);
       	mobileButton.setOnClickListener(this);
       	dthButton.setOnClickListener(this);	
       	
	}

}
