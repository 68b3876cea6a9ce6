package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.BackendServer;

/** Starts screens the way the app starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start();
	}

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

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while worker threads answer. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The intent the screen started next, checked to open the given screen. */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Intent awaitStarted(Activity from, Class<? extends Activity> screen)
			throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return started(from, screen);
	}

	static <T extends Activity> T follow(Activity from, Class<T> screen)
			throws InterruptedException {
		return open(screen, awaitStarted(from, screen));
	}

	/** Waits for the next toast and gives its text. */
	static String awaitToast(int shownBefore) throws InterruptedException {
		waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Follows the screen to ResultScreen and checks its title and text. */
	static String assertResult(Activity from, String title, String part)
			throws InterruptedException {
		ResultScreen result = follow(from, ResultScreen.class);
		assertEquals(title, text(result, R.id.lblTitle));
		String shown = text(result, R.id.lblResult);
		assertTrue(shown, shown.contains(part));
		return shown;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks the button, then gives the dialog it showed. */
	static AlertDialog dialog(Activity screen, int button) {
		click(screen, button);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types each (id, text) pair into the screen's fields. */
	static void fill(Activity screen, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			type(screen, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
	}

	/** Clicks submit with each field still empty in turn: each step's toast, then its input. */
	static void checkSteps(Activity form, int submit, Object... steps) {
		for (int i = 0; i < steps.length; i += 3) {
			click(form, submit);
			assertEquals(steps[i], ShadowToast.getTextOfLatestToast());
			fill(form, steps[i + 1], steps[i + 2]);
		}
	}

	/** Follows Home to LastTraxResult and gives the rows its list shows. */
	static ListAdapter lastTrax(Activity home) throws InterruptedException {
		return ((ListView) follow(home, LastTraxResult.class).findViewById(R.id.lvLastTrx)).getAdapter();
	}

	static String cell(ListAdapter rows, int row, int id) {
		return ((TextView) rows.getView(row, null, null).findViewById(id)).getText().toString();
	}

	/** Opens Home's dialog, picks the radio option (if any), types the number (if any), presses Ok. */
	static void ask(Activity home, int button, String option, String number) {
		AlertDialog dialog = dialog(home, button);
		if (option != null) {
			int id = option.equals("Ewallet") || option.equals("DTH") ? 2 : 1;
			((RadioButton) dialog.getWindow().getDecorView().findViewById(id)).setChecked(true);
		}
		if (number != null) {
			find(dialog, EditText.class).setText(number);
		}
		ok(dialog);
	}

	/** Reads the retailer's balance ("Recharge" or "Ewallet") through Home, as the retailer would. */
	static void assertBalance(String user, String password, String kind, String amount)
			throws InterruptedException {
		signIn(user, password, "");
		HomeActivity home = open(HomeActivity.class);
		ask(home, R.id.btnCheckBalance, kind, null);
		assertResult(home, kind + " Balance", "Rs " + amount + "<");
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The first view of the type in the dialog, as the user sees it. */
	static <T extends View> T find(AlertDialog dialog, Class<T> type) {
		return find(dialog.getWindow().getDecorView(), type);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a thread, then runs what it posted. */
	static void await(Thread worker) throws InterruptedException {
		worker.join(20000);
		idle();
	}
}
