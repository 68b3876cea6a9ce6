/*
 * Handles the completion message from DthSaleFetchThread. It dismisses the progress dialog and
 * opens ResultScreen, passing the activity's title and raw result as the "title" and "result"
 * extras.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DthSaleResultHandler extends Handler {
	
	final dthsale activity;
	
	DthSaleResultHandler(dthsale activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		
		Log.d("Title", activity.title);
		Log.d("Result", activity.result);
		Intent intent = new Intent(activity, ResultScreen.class);
		intent.putExtra("title", activity.title);
		intent.putExtra("result", activity.result);
		activity.startActivity(intent);
	}
}
