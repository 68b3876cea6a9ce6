/*
 * Shows the login form, prefilled from the "MyRePreference" preferences, with the cursor in the
 * first empty field. A login click copies the four inputs into fields. When all four are
 * non-empty, it shows a progress dialog, assigns loginHandler and starts a PushNotificationTask
 * for this activity on a new thread; otherwise a toast names what is missing.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public class Login extends Activity implements View.OnClickListener {

	ImageButton loginButton, cancelButton;

	EditText usernameField, passwordField, nickNameField, liveNumberField;

	ProgressDialog progressDialog;

	String notificationText = "";

	EChargeBDApplication app;

	Handler loginHandler;

	Context context;

	SharedPreferences preferences;

	String siteHost = "www.topup-portal.example";

	String username = "", password = "";

	private String pendingHint = "";
	String nickName = "";
	String liveNumber = "";

	private double ratio = 0.0d;

	/**
	 * The dialog and loginHandler are both set before the thread starts, so they exist when the
	 * task begins running; onPause dismisses the dialog if the activity leaves first.
	 */
	private void startLogin() {
		progressDialog = ProgressDialog.show(Login.this, siteHost, Html
				.fromHtml("<b>Please wait,</b>" + "<br/>Logging user..."));
		loginHandler = new LoginNotifyHandler(this);
		Thread t = new Thread(new PushNotificationTask(this));
		t.start();
	}

	private void validateAndLogin() {
		username = usernameField.getText().toString();
		password = passwordField.getText().toString();
		nickName = nickNameField.getText().toString();
		liveNumber = liveNumberField.getText().toString();

		// Only exact empty strings fail here, so whitespace passes. Username and password are
		// checked first: with username "a" and an empty password, the toast asks for username and
		// password even when nickname and live number are filled.
		if (!username.equals("") && !password.equals("")) {
			if (!nickName.equals("") && !liveNumber.equals("")) {
				startLogin();
			} else {
				Toast.makeText(Login.this,
						"Please enter NickName"
								+ " and Live Support Mobile Number",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(Login.this, "Please enter Username and Password",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			validateAndLogin();
		} else if (view == cancelButton) {
			// This clears the form only; the saved preferences are untouched.
			usernameField.setText("");
			passwordField.setText("");
			nickNameField.setText("");
			liveNumberField.setText("");
			usernameField.requestFocus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		app = (EChargeBDApplication) this.getApplication();

		context = this;
		loginButton = (ImageButton) findViewById(R.id.btnLogin);
		cancelButton = (ImageButton) findViewById(R.id.btnCancel);
		usernameField = (EditText) findViewById(R.id.txtUsername);
		passwordField = (EditText) findViewById(R.id.txtPassword);
		nickNameField = (EditText) findViewById(R.id.txtNickName);
		liveNumberField = (EditText) findViewById(R.id.txtLiveNumber);
		preferences = getSharedPreferences("MyRePreference", MODE_PRIVATE);
		// These locals shadow the username and password fields, which stay empty until
		// validateAndLogin copies the inputs into them.
		String username = preferences.getString("username", "");
		String password = preferences.getString("password", "");
		String nickname = preferences.getString("nickname", "");
		String livenumber = preferences.getString("livenumber", "");

		usernameField.setText(username);
		passwordField.setText(password);
		nickNameField.setText(nickname);
		liveNumberField.setText(livenumber);

		// Focus goes to the first empty field in form order; if all four are filled, no field is
		// asked to take focus.
		if (username.equals("")) {
			usernameField.requestFocus();
		} else if (password.equals("")) {
			passwordField.requestFocus();
		} else if (nickname.equals("")) {
			nickNameField.requestFocus();
		} else if (livenumber.equals("")) {
			liveNumberField.requestFocus();
		}

		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onPause()

	{

		super.onPause();

		// The dialog is dismissed and nulled so it does not outlive the activity's window.
		if (progressDialog != null) {

			progressDialog.dismiss();
			progressDialog = null;

		}

	}

}
