/*
 * Finishes a live-support check for TopupRequest2 on the thread that built this handler. It
 * dismisses the progress dialog and, only for request code 5, opens LiveSupport with CLEAR_TOP
 * when responseText equals "Valid<". Any other reply shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class TopupRequest2LiveHandler extends Handler {
	private final int requestCode;
	final TopupRequest2 request;
	
	TopupRequest2LiveHandler(TopupRequest2 request,int requestCode) {
		this.request = request;
		this.requestCode = requestCode;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(request.progressDialog != null)
		{
			request.progressDialog.dismiss();
		}
		if(requestCode == 5)
		{
			Log.d("CHECK", request.msg);
			if(request.responseText.equals("Valid<"))
			{
				Intent intent = new Intent(request.context, LiveSupport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				request.startActivity(intent);
			}else
			{
				Toast.makeText(request.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
