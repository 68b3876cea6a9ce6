/*
 * Validates the transaction id typed into the helpdesk dialog. When it has at least 13 characters
 * after trimming and the app reports a connection, it requests the helpdesk page with the id as
 * the HD parameter through HomeActivity.startRequest with request code 0. Shorter input or no
 * connection ends in a toast.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

class HelpDeskClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    private final EditText input;

    HelpDeskClickListener(HomeActivity homeActivity, EditText editText) {
        activity = homeActivity;
        input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString().trim();

        // Only the length is tested, so "1234567890123" passes, as does any longer or non-digit
        // text, while "123" shows the toast.
        if (text.length() < 13) {
            Toast.makeText(activity.context,
                    "Transaction Id should be 13 digit.", Toast.LENGTH_LONG)
                    .show();
        } else if (activity.app.isConnected()) {
            String url = "http://portal.example/GPSMS/HelpDesk2.aspx?HD="
                    + text;
            Log.d("Help Desk", url);

            // The label is set on the shared activity before the request starts.
            activity.requestType = "Helpdesk";
            activity.startRequest(url, 0);
        } else {
            Toast.makeText(
                    activity,
                    "You are not connected to Internet, please check your internet connection.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
