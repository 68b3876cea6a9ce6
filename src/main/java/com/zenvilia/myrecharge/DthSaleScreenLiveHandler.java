/*
 * Finishes a live-support check for DthSaleScreen on the thread that built this handler. It
 * dismisses the progress dialog and, only for request code 5, opens LiveSupport with CLEAR_TOP
 * when the screen's responseText is exactly "Valid<". Otherwise it shows an "Invalid
 * Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class DthSaleScreenLiveHandler extends Handler {
	private final int requestCode;
	final DthSaleScreen screen;
	
	DthSaleScreenLiveHandler(DthSaleScreen screen,int requestCode) {
			this.screen = screen;
			this.requestCode = requestCode;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(screen.progressDialog != null)
		{
			screen.progressDialog.dismiss();
		}
		if(requestCode == 5)
		{
			Log.d("CHECK", screen.result);
			if(screen.responseText.equals("Valid<"))
			{
				Intent intent = new Intent(screen.context, LiveSupport.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				screen.startActivity(intent);
			}else
			{
				Toast.makeText(screen.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
