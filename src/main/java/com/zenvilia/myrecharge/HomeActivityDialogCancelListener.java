/*
 * Dialog button listener whose click does nothing; the shown code never reads the HomeActivity it
 * keeps.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;

class HomeActivityDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final HomeActivity activity;

	HomeActivityDialogCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
