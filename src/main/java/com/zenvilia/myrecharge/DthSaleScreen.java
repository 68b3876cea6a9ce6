/*
 * Reuses DthScreen's layout and click dispatch but overrides its two hooks. Live requests
 * therefore run through DthSaleScreenFetchThread, and operator buttons open the dthsale form.
 */
package com.zenvilia.myrecharge;

import android.app.ProgressDialog;
import android.content.Intent;

/** The DTH operators of DthScreen, each opening the DTH sale form. */
public class DthSaleScreen extends DthScreen {

	@Override
	void startRequest(String url, int requestCode) {
		progressDialog = ProgressDialog.show(this, "www.topup-portal.example",
				"Processing...", true);
		thread = new DthSaleScreenFetchThread(this, url,
				new DthSaleScreenLiveHandler(this, requestCode));
		thread.start();
	}

	@Override
	void openRecharge(String operatorCode) {
		Intent intent = new Intent(this, dthsale.class);
		// Only the operator code is passed, with no recharge type.
		intent.putExtra("opcode", operatorCode);
		startActivity(intent);
	}

}
