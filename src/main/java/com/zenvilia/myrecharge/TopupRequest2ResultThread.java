package com.zenvilia.myrecharge;

import android.os.Handler;

class TopupRequest2ResultThread extends Thread {
	/** Handler to be told about the response. */
	private final Handler handler;
	private final String url;

	final TopupRequest2 request;
	
	TopupRequest2ResultThread(TopupRequest2 request, String url, Handler handler) {
		this.request = request;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			request.msg =  request.fetch(url);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// do nothing. result remains unchanged.
		}
	}
}
