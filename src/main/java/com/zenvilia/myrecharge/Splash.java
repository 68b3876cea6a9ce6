/*
 * Chooses the first screen. Unless the "refferal" preference is exactly "true" (a missing value
 * included), it opens Refferal and finishes; otherwise SplashTimerThread runs.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {

	int splashTime = 3000;
	Thread splashThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String refferal = getSharedPreferences("MyRePreference", MODE_PRIVATE)
				.getString("refferal", "");
		if (!refferal.equals("true")) {
			startActivity(new Intent(this, Refferal.class));
			finish();
		} else {
			splashThread = new SplashTimerThread(this, this);
			splashThread.start();
		}
	}

}
