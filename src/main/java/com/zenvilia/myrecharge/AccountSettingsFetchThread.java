package com.zenvilia.myrecharge;

import android.os.Handler;

class AccountSettingsFetchThread extends Thread {
	/** Handler to be told about the response. */
	private final Handler handler;
	private final String url;

	final AccountSettings settings;
	
	AccountSettingsFetchThread(AccountSettings p, String url, Handler handler) {
		this.settings = p;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			settings.result =  settings.fetchUrl(url);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			// do nothing. result remains unchanged.
		}
	}
}
