package com.zenvilia.myrecharge;

import android.os.Handler;

class DthSaleScreenFetchThread extends Thread {
	/** Handler to be told about the response. */
	private final Handler handler;
	private final String url;

	final DthSaleScreen screen;
	
	DthSaleScreenFetchThread(DthSaleScreen screen, String url, Handler handler) {
			this.screen = screen;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			screen.result =  screen.fetchUrl(url);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// do nothing. result remains unchanged.
		}
	}
}
