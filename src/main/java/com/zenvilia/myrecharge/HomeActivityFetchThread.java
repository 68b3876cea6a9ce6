package com.zenvilia.myrecharge;

import android.os.Handler;

class HomeActivityFetchThread extends Thread {
	/** Handler to be told about the response. */
	private final Handler handler;
	private final String url;

	final HomeActivity activity;
	
	HomeActivityFetchThread(HomeActivity activity, String url, Handler handler) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			activity.result =  activity.fetchUrl(url);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// do nothing. result remains unchanged.
		}
	}
}
