/*
 * Completes a HomeActivity request by dismissing the progress dialog and branching on the
 * activity's requestCode. Code 1 parses response into transactions and opens LastTraxResult. Code
 * 5 opens LiveSupport only when response equals "Valid<", otherwise it toasts an error. Any other
 * code shows the raw result in ResultScreen, titled with requestType.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class HomeActivityResultHandler extends Handler {

	final HomeActivity activity;

	HomeActivityResultHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (activity.requestCode == 1) {
			// Parsing runs before the screen starts, so LastTraxResult is launched after the
			// transactions have been parsed.
			activity.parseTransactions(activity.response);
			Intent intent = new Intent(activity, LastTraxResult.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			activity.startActivity(intent);
		} else if (activity.requestCode == 5) {
			Log.d("CHECK", activity.result);
			if (activity.response.equals("Valid<")) {
				Intent intent = new Intent(activity.context, LiveSupport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.context, "Invalid Authentication.",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Intent intent = new Intent(activity, ResultScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("title", activity.requestType);
			intent.putExtra("result", activity.result);
			activity.startActivity(intent);

		}
	}
}
