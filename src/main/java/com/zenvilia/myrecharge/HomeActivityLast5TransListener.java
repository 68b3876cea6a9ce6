/*
 * Handles the confirm button of a dialog asking for a mobile number. A non-blank trimmed number,
 * while online, builds a lookup URL and starts request code 1 on the home activity. Otherwise a
 * toast names the problem: an empty number or no connection.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

class HomeActivityLast5TransListener implements android.content.DialogInterface.OnClickListener {
	final HomeActivity activity;
	private final EditText mobileInput;
	HomeActivityLast5TransListener(HomeActivity activity, EditText mobileInput) {
		this.activity = activity;
		this.mobileInput = mobileInput;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimming first means input made only of spaces counts as empty.
		String mNumber = mobileInput.getText().toString().trim();
		if(!mNumber.equals(""))
		{
			if(activity.app.isOnline())
			{
				// Username, password and number are each encoded and joined by %20, an encoded
				// space, into the single UN query value.
				String url = "http://www.myrecharge.co.in/GPSMS/VIEWLTX5BYNO.aspx?UN=" + EChargeBDApplication.encode(activity.username) + "%20" + EChargeBDApplication.encode(activity.password) + "%20" + EChargeBDApplication.encode(mNumber);
				// the query carries the password, so only the endpoint is logged
				Log.d("Last 5 Trans by Number", url.split("\\?")[0]);
				activity.requestType = "Last 5 Trans by Number";
				activity.startRequest(url,1);
			}else
			{
				Toast.makeText(activity, "You are not connected to Internet, please check your internet connection.",Toast.LENGTH_LONG).show(); 
			}
		}else
		{
			Toast.makeText(activity.context, "Please enter mobile number.", Toast.LENGTH_LONG).show();
		}
	}

}
