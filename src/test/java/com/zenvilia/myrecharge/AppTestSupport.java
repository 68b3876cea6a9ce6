package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way the app starts them and follows their intents. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	static void signIn(String username, String password, String liveNumber) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyRePreference", 0).edit()
				.putString("username", username).putString("password", password)
				.putString("nickname", "Tester").putString("livenumber", liveNumber).commit();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The intent the screen started last, checked to open the given screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return open(screen, started(from, screen));
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Waits for a screen's worker thread, then runs what it posted. */
	static void await(Thread worker) throws InterruptedException {
		worker.join(20000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
