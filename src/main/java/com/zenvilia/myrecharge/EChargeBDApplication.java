package com.zenvilia.myrecharge;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class EChargeBDApplication extends Application {

	ArrayList<LastTraxItem> lastTraxItems;

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isOnline() {
		return isConnected();
	}

	public boolean isNetworkAvailable() {
		return isConnected();
	}

}
