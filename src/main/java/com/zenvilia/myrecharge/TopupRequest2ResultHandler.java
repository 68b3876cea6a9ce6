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
		
		Log.d("Title", request.requestTitle);
		Log.d("Result", request.unusedText);
		Intent intent = new Intent(request, ResultScreen.class);
		intent.putExtra("title", request.requestTitle);
		intent.putExtra("result", request.unusedText);
		request.startActivity(intent);
	}
}
