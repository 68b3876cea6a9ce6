/*
 * Handles the empty message LastTraxThread sends after a fetch. It dismisses the progress dialog
 * and, only for request code 5, opens LiveSupport when the stored response is exactly "Valid<", or
 * toasts an authentication error otherwise. For other request codes it only closes the dialog.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class LastTraxHandler extends Handler {
    final LastTraxResult result;
    private final int requestCode;

    LastTraxHandler(LastTraxResult lastTraxResult, int requestCode) {
        result = lastTraxResult;
        this.requestCode = requestCode;
    }

    @Override
    public void handleMessage(Message msg) {
        if (result.progressDialog != null)
            result.progressDialog.dismiss();

        if (requestCode == 5) {
            Log.d("CHECK", result.message);

            // This tests result.response while the line above logs result.message, and the match
            // must be exact, so "Valid" or "valid<" show the error.
            if (result.response.equals("Valid<")) {
                Intent intent = new Intent(result.context, LiveSupport.class);
                // CLEAR_TOP removes any activities above an existing LiveSupport in the task
                // instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                result.startActivity(intent);
            } else {
                Toast.makeText(result.context, "Invalid Authentication.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
