/*
 * Reads a number from the refund dialog and, depending on the checked radio button, requests the
 * last five refunds for a mobile number (id 1) or a DTH number (id 2). The request goes through
 * HomeActivity.startRequest with request code 1. Both URLs carry the encoded username, password
 * and number joined by %20. An empty field shows a toast, and any other checked id sends nothing.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

class RefundClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    private final EditText input;
    private final RadioGroup radio;

    RefundClickListener(HomeActivity homeActivity, EditText editText,
            RadioGroup radioGroup) {
        activity = homeActivity;
        input = editText;
        radio = radioGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is not trimmed, so a field of only spaces counts as filled and is sent.
        String number = input.getText().toString();

        if (!number.equals("")) {
            int radioButtonId = radio.getCheckedRadioButtonId();

            if (radioButtonId == 1) {
                String url = "http://portal.example/GPSMS/VIEW5REFUNDBYMOBNO.aspx?MOB="
                        + EChargeBDApplication.encode(activity.username)
                        + "%20"
                        + EChargeBDApplication.encode(activity.password)
                        + "%20" + EChargeBDApplication.encode(number);
                // The request URL carries the credentials, so only the number is logged
                Log.d("Last 5 Refund", number);
                activity.requestType = "Last 5 Refund";
                // Code 1 is passed here, where the balance and helpdesk requests pass 0.
                activity.startRequest(url, 1);
            } else if (radioButtonId == 2) {
                // Same three-part format as the mobile request, using the DTH page and its DTH
                // parameter.
                String url = "http://portal.example/GPSMS/VIEW5REFUNDBYDTHNO.aspx?DTH="
                        + EChargeBDApplication.encode(activity.username)
                        + "%20"
                        + EChargeBDApplication.encode(activity.password)
                        + "%20" + EChargeBDApplication.encode(number);
                Log.d("Last 5 Refund", number);
                activity.requestType = "Last 5 Refund";
                activity.startRequest(url, 1);
            }
        } else {
            Toast.makeText(activity, "Please Enter Number", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
