package com.zenvilia.myrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): Robolectric launches the manifest's launcher and
 * prints the screen it lands on. -Dreferred=true starts it as an install that
 * has already sent its referral.
 */
public class StartApp extends AppTestSupport {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("referred")) {
			app.getSharedPreferences("MyRePreference", 0).edit()
					.putString("refferal", "true").commit();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Splash splash = open(Splash.class, launch);
		System.out.println("Launched " + launch.getComponent().getShortClassName());
		if (splash.splashThread != null) {
			await(splash.splashThread);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		open(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next);
		System.out.println("Landed on " + next.getComponent().getShortClassName());
	}
}
