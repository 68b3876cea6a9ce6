/*
 * Handles the confirm button of the balance dialog. It reads which radio button is checked and, if
 * the app reports a connection, builds a GET URL for either the recharge balance page (id 1) or
 * the e-wallet balance page (id 2). It labels the request on the shared HomeActivity and passes
 * the URL to HomeActivity.startRequest with request code 0. With no connection it shows a long
 * toast instead.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.widget.RadioGroup;
import android.widget.Toast;

class BalanceClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    private final RadioGroup radio;

    BalanceClickListener(HomeActivity homeActivity, RadioGroup radioGroup) {
        activity = homeActivity;
        radio = radioGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
        // branch, so the click then does nothing.
        int selectedRadio = radio.getCheckedRadioButtonId();

        if (selectedRadio == 1) {
            if (activity.app.isConnected()) {
                // The msg parameter holds three space-separated words, using %20 as the space: the
                // encoded username, the encoded password and BAL.
                String url = "http://www.portal.example/GPSMS/Balance.aspx?msg="
                        + EChargeBDApplication.encode(activity.username)
                        + "%20" + EChargeBDApplication.encode(activity.password) + "%20BAL";
                // requestType is written on the shared activity before the request starts, so the
                // label is already set while the request runs.
                activity.requestType = "Recharge Balance";
                activity.startRequest(url, 0);
            } else {
                Toast.makeText(
                        activity,
                        "You are not connected to Internet, please check your internet connection.",
                        Toast.LENGTH_LONG).show();
            }
        } else if (selectedRadio == 2) {
            if (activity.app.isConnected()) {
                // Same message format as the recharge balance request; only the page differs.
                String url = "http://www.portal.example/GPSMS/BalanceEWallet.aspx?msg="
                        + EChargeBDApplication.encode(activity.username)
                        + "%20" + EChargeBDApplication.encode(activity.password) + "%20BAL";
                activity.requestType = "Ewallet Balance";
                activity.startRequest(url, 0);
            } else {
                Toast.makeText(
                        activity,
                        "You are not connected to Internet, please check your internet connection.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
