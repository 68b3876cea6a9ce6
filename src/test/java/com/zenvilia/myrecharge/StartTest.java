/*
 * Checks where Splash leads: straight to Refferal on a fresh install, or to Login only after its
 * thread has run for splashTime once refferal is "true".
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestSupport {

	@Test
	public void freshInstallOpensRefferal() {
		Splash splash = open(Splash.class);
		started(splash, Refferal.class);
		assertTrue(splash.isFinishing());
		assertNull(splash.splashThread);
	}

	@Test
	public void referredInstallOpensLoginAfterSplashTime() throws Exception {
		// commit writes before Splash opens, so it reads the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyRePreference", 0)
				.edit().putString("refferal", "true").commit();
		long start = System.currentTimeMillis();
		Splash splash = open(Splash.class);
		assertNull(shadowOf(splash).getNextStartedActivity());
		await(splash.splashThread);
		assertTrue(System.currentTimeMillis() - start >= splash.splashTime);
		started(splash, Login.class);
		assertTrue(splash.isFinishing());
	}
}
