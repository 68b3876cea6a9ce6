/*
 * Runs the live-support chat screen. onCreate loads the stored username, password, nickname and
 * live number from the "MyRePreference" preferences. It routes every button's clicks to onClick,
 * switches the layout straight into chat mode and starts a SessionConnectTask. onClick either
 * leaves for another screen, calling stopPolling first, or starts background work: connect and
 * send each assign a handler field, then start a new thread running a task built with this
 * activity. startPolling and stopPolling share delayHandler and pollTask, so a stop can only
 * cancel what the latest start scheduled.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

public class LiveSupport extends Activity implements View.OnClickListener {

	ScrollView scrollView;
	Context activity;
	ImageButton mobileButton, dthButton, postpaidButton, liveButton,
			settingsButton,
			logoutButton, homeButton, disconnectButton;
	Button sendButton, connectButton, cancelButton;

	EditText messageField, userField;
	LinearLayout.LayoutParams layoutParams;
	LinearLayout chatLayout, formLayout;
	Context context;
	SharedPreferences preferences;

	ArrayList<String> messages = new ArrayList<String>();
	ProgressDialog progressDialog;
	Runnable pollTask;

	Handler connectHandler, sendHandler, pollHandler, delayHandler;

	String retailerGuid = "", helpDeskGuid = "";

	boolean active = true;

	String username = "", password = "", nickname = "", liveNumber = "";

	/**
	 * The body is empty and super is not called, so nothing goes into outState, not even the
	 * default view-hierarchy state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * delayHandler stays null until startPolling has run, hence the check; removeCallbacks then
	 * drops a post of pollTask that is still pending. The disconnect task starts on a fresh thread
	 * whether or not polling ever started, so each navigation click below triggers one.
	 */
	public void stopPolling() {
		if (delayHandler != null) {
			delayHandler.removeCallbacks(pollTask);
		}
		Thread tStop = new Thread(new DisconnectSessionTask(this));
		tStop.start();
	}

	/**
	 * Every call replaces all three fields. pollHandler is assigned before pollTask is posted, so
	 * it is in place when the task first runs 5000 ms later. After a second call, stopPolling
	 * reaches only the newest delayHandler.
	 */
	public void startPolling() {
		pollHandler = new ReceivedMessagesHandler(this);
		delayHandler = new Handler();
		pollTask = new PollMessagesTask(this);
		delayHandler.postDelayed(pollTask, 5000L);
	}

	/**
	 * Each branch compares the clicked view by identity with the fields assigned in onCreate; a
	 * view that matches none of them, such as liveButton, falls through with no effect.
	 */
	@Override
	public void onClick(View view) {
		if (view == mobileButton) {
			stopPolling();
			Intent nextActivity = new Intent(LiveSupport.this,
					MobileScreen.class);
			// CLEAR_TOP reuses an existing MobileScreen in the back stack and finishes every
			// activity above it, this one included.
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == dthButton) {
			stopPolling();
			Intent nextActivity = new Intent(LiveSupport.this, DthScreen.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == postpaidButton) {
			stopPolling();
			// Unlike the other destinations, no CLEAR_TOP is set, so postpaid opens on top of this
			// screen, with opcode "0" and the postpaid rtype as extras.
			Intent nextActivity = new Intent(LiveSupport.this,
					postpaid.class);
			nextActivity.putExtra("rtype", "PostPaid Recharge");
			nextActivity.putExtra("opcode", "0");
			startActivity(nextActivity);
		} else if (view == settingsButton) {
			stopPolling();
			Intent nextActivity = new Intent(LiveSupport.this,
					AccountSettings.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		}
		else if (view == homeButton) {
			stopPolling();
			Intent nextActivity = new Intent(LiveSupport.this, HomeActivity.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == logoutButton) {
			stopPolling();
			Intent nextScreen = new Intent(LiveSupport.this, Login.class);
			nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextScreen);
		} else if (view == disconnectButton) {
			stopPolling();
			chatLayout.removeAllViews();
			Toast.makeText(this, "You are disconnected from Live Support.",
					Toast.LENGTH_LONG).show();
			Intent nextActivity = new Intent(LiveSupport.this, HomeActivity.class);
			nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextActivity);
		} else if (view == connectButton) {
			// connectHandler and progressDialog are both assigned before the thread starts, so
			// they exist by the time the task runs; keeping the dialog in a field lets onPause
			// dismiss it.
			connectHandler = new ConnectHandler(this);
			progressDialog = ProgressDialog.show(LiveSupport.this,
					"www.topup-portal.example", Html.fromHtml("Please wait,"
							+ "Connecting user..."));
			Thread t = new Thread(new ConnectSessionTask(this));
			t.start();
		} else if (view == cancelButton) {
			userField.setText("");
		} else if (view == sendButton) {
			// The text is read here on the UI thread, and the same string goes to both the handler
			// and the task; nothing rejects an empty message, and the field is not cleared.
			String messageText = messageField.getText().toString();
			sendHandler = new SentMessageHandler(this, messageText);

			Thread t = new Thread(new SendMessageTask(this, messageText));
			t.start();

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("config", "changed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.livesupport);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		layoutParams.setMargins(0, 5, 0, 0);

		context = this;
		// This is the same preference file that Login reads; any missing key falls back to an
		// empty string.
		preferences = getSharedPreferences("MyRePreference", MODE_PRIVATE);

		username = preferences.getString("username", "");
		password = preferences.getString("password", "");
		nickname = preferences.getString("nickname", "");
		liveNumber = preferences.getString("livenumber", "");

		sendButton = (Button) findViewById(R.id.btnLiveSend);
		messageField = (EditText) findViewById(R.id.txtLiveText);
		chatLayout = (LinearLayout) findViewById(R.id.layoutLive);
		formLayout = (LinearLayout) findViewById(R.id.layoutForm);
		connectButton = (Button) findViewById(R.id.btnLiveConnect);
		cancelButton = (Button) findViewById(R.id.btnLiveCancel);

		connectButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		userField = (EditText) findViewById(R.id.liveUser);
		userField.setText(nickname);

		activity = this;

		homeButton = (ImageButton) findViewById(R.id.btnLVHome);

		homeButton.setOnClickListener(this);

		liveButton = (ImageButton) findViewById(R.id.btnLVLive);
		liveButton.setOnClickListener(this);
		settingsButton = (ImageButton) findViewById(R.id.btnLVSetting);
		settingsButton.setOnClickListener(this);
		logoutButton = (ImageButton) findViewById(R.id.btnLVLogout);
		logoutButton.setOnClickListener(this);

		mobileButton = (ImageButton) findViewById(R.id.btnLVMobile);
		mobileButton.setOnClickListener(this);

		dthButton = (ImageButton) findViewById(R.id.btnLVDth);
		dthButton.setOnClickListener(this);
		postpaidButton = (ImageButton) findViewById(R.id.btnLVPostpaid);
		postpaidButton.setOnClickListener(this);
		disconnectButton = (ImageButton) findViewById(R.id.button1);
		disconnectButton.setOnClickListener(this);
		disconnectButton.setVisibility(View.GONE);
		scrollView = (ScrollView) findViewById(R.id.layoutScroll);
		sendButton.setOnClickListener(this);

		// The screen opens directly in chat mode: the chat views and the disconnect button are
		// shown, overriding the GONE set on that button just above, and the connect form is
		// hidden.
		chatLayout.setVisibility(View.VISIBLE);
		messageField.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		disconnectButton.setVisibility(View.VISIBLE);
		formLayout.setVisibility(View.GONE);

		new SessionConnectTask(this).execute();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onPause()

	{

		super.onPause();

		// Dismissing on pause keeps the dialog from outliving the activity's window, and nulling
		// it makes a later pause skip the call. Polling is not stopped here.
		if (progressDialog != null) {

			progressDialog.dismiss();
			progressDialog = null;

		}

	}

}
