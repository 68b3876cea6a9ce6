/*
 * Handles the completion message from a TopupRequest2 fetch. It dismisses the progress dialog and
 * opens ResultScreen with the request's requestType as "title" and its msg as "result".
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TopupRequest2ResultHandler extends Handler {
	
	final TopupRequest2 request;
	
	TopupRequest2ResultHandler(TopupRequest2 request) {
		this.request = request;
	}

	@Override
	public void handleMessage(Message msg) {
		if(request.progressDialog != null)
		{
			request.progressDialog.dismiss();
		}
		
		Log.d("Title", request.requestType);
		Log.d("Result", request.msg);
		Intent intent = new Intent(request, ResultScreen.class);
		intent.putExtra("title", request.requestType);
		intent.putExtra("result", request.msg);
		request.startActivity(intent);
	}
}
