/*
 * Finishes a live-support check for postpaid on the thread that built this handler. It dismisses
 * the progress dialog and, only for request code 5, opens LiveSupport with CLEAR_TOP when response
 * equals "Valid<". Any other reply shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class PostpaidLiveHandler extends Handler {
	private final int requestCode;
	final postpaid activity;
	
	PostpaidLiveHandler(postpaid activity,int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		if(requestCode == 5)
		{
			Log.d("CHECK", activity.result);
			if(activity.response.equals("Valid<"))
			{
				Intent intent = new Intent(activity.context, LiveSupport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}else
			{
				Toast.makeText(activity.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
