/*
 * Keeps process-wide state on the Application object: a list of last-transaction items, a
 * connectivity check with two aliases, and a static query encoder.
 */
package com.zenvilia.myrecharge;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class EChargeBDApplication extends Application {

	ArrayList<LastTraxItem> lastTraxItems;

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// not connected.
		return info != null && info.isConnected();
	}

	public boolean isOnline() {
		return isConnected();
	}

	public boolean isNetworkAvailable() {
		return isConnected();
	}

	/** The value as one field of a request's query, encoded as Refferal sends its fields. */
	static String encode(String value) {
		try {
			// Every Java runtime must support UTF-8, so the catch only rewraps a checked
			// exception. A space becomes "+" and "#" becomes "%23".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
