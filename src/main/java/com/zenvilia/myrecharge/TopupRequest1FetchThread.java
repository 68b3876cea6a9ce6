package com.zenvilia.myrecharge;

import android.os.Handler;

class TopupRequest1FetchThread extends Thread {
	/** Handler to be told about the response. */
	private final Handler handler;
	private final String url;

	final TopupRequest1 request;
	
	TopupRequest1FetchThread(TopupRequest1 request, String url, Handler handler) {
		this.request = request;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			request.result = request.fetch(url);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// do nothing. result remains unchanged.
		}
	}
}
