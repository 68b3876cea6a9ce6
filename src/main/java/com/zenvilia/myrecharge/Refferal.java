/*
 * Referral entry screen that checks a user ID, a mobile number of at least 10 characters and a
 * referral ID, in that order. It then builds a GET request whose msg parameter holds the three
 * values, each URL-encoded as UTF-8 and joined by %20. The request runs on a RefferalRequestThread
 * with a RefferalHandler while a progress dialog shows. The skip button opens the login screen
 * instead.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Refferal extends Activity implements View.OnClickListener {
	
	EditText userIdField;
	EditText mobileField;
	EditText refferalIdField;
	
	ImageButton goButton;
	ImageButton skipButton;
	
	EChargeBDApplication app;
	
	Thread worker;
	ProgressDialog progressDialog;
	
	SharedPreferences prefs;
	
	String result = "";
	String userIdValue = "", mobileValue = "", refferalIdValue = "";
	
	/**
	 * Blocking GET that returns the body with a newline after each line. This version logs the
	 * full URL and keeps no copy of the reply. On an exception the trace is printed and an empty
	 * string, a partial line or null is returned.
	 */
	final String fetch (String url) {
		
		Log.d("SV", "URL - " + url);
		String text = "";
		try {
			
			 URL u = new URL(url);
			 HttpURLConnection u_con = (HttpURLConnection ) u.openConnection();
			 u_con.setRequestMethod("GET");
			 BufferedReader br = new BufferedReader(new InputStreamReader(u_con.getInputStream()));
			 StringBuilder sb = new StringBuilder();
			 while( (text = br.readLine()) != null){
			 sb.append(text + "\n");
			 }
			 Log.d("SB", sb.toString());
			 br.close();
			 text = sb.toString();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return text;
	}
	
	
	private void submitReferral (final String url) {
		
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example", "Processing...", true);
		final RefferalHandler live = new RefferalHandler(this);
		worker = new RefferalRequestThread(this, url, live);
		worker.start();
	}
	
	
	@Override
	public void onClick(View v) {
		
		if (v == goButton) {
			
			if (userIdField.getText().toString().equals("")) {
				Toast.makeText(this, "Please Enter UserID.", Toast.LENGTH_LONG).show();
			} else if (mobileField.getText().toString().equals("")) {
				Toast.makeText(this, "Please Enter Mobile Number.", Toast.LENGTH_LONG).show();
			} else if (mobileField.getText().toString().length() < 10) {
				Toast.makeText(this, "Mobile Number Should be 10 digit.", Toast.LENGTH_LONG).show();
			} else if (refferalIdField.getText().toString().equals("")) {
				Toast.makeText(this, "Please Enter RefferalID.", Toast.LENGTH_LONG).show();
			} else {
				
				userIdValue = userIdField.getText().toString();
				mobileValue = mobileField.getText().toString();
				refferalIdValue = refferalIdField.getText().toString();
				
				// URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException; when the
				// catch runs, submitReferral is not called and no dialog appears.
				try {
					String url = "http://www.topup-portal.example/GPSMS/GPRS_Referral.aspx?msg=" + URLEncoder.encode(userIdValue, "UTF-8") + 
							"%20" + URLEncoder.encode(mobileValue, "UTF-8") + "%20" + URLEncoder.encode(refferalIdValue, "UTF-8");
					submitReferral(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		} else if (v == skipButton) {
			// Starts the login screen without finishing this activity.
			startActivity(new Intent(this, Login.class));
		}
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refferal);
        
        app = (EChargeBDApplication) getApplication();
        
        prefs = getSharedPreferences("MyRePreference", MODE_PRIVATE);
        
        userIdField = (EditText) findViewById(R.id.txtRefferalUserID);
        mobileField = (EditText) findViewById(R.id.txtRefferalMobile);
        refferalIdField = (EditText) findViewById(R.id.txtRefferalID);
        
        goButton = (ImageButton) findViewById(R.id.btnRefferalGO);
        skipButton = (ImageButton) findViewById(R.id.btnRefferalSkip);
        
        goButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
      
	}

}
