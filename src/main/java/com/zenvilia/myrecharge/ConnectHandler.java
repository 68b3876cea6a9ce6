/*
 * Reacts on the Looper thread it was created on to the one empty message ConnectSessionTask sends
 * when its SOAP calls end. It closes the progress dialog, then reads the active and helpDeskGuid
 * fields the task wrote. It shows a timeout toast, shows a no-helpdesk toast, or swaps the form
 * for the chat controls and starts polling.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

class ConnectHandler extends Handler {
    final LiveSupport support;

    ConnectHandler(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            if (support.progressDialog != null)
                support.progressDialog.dismiss();

            if (!support.active) {
                Toast.makeText(support, "Service Connection timed out.",
                        Toast.LENGTH_LONG).show();
            } else {
                // ConnectSessionTask stores the second '|' field of the session reply here, and
                // when it equals this exact sentence no chat is opened.
                if (support.helpDeskGuid.equals("SORRY, NO HELPDESK USER ONLINE.")) {
                    Toast.makeText(support,
                            "SORRY, NO HELPDESK USER ONLINE.",
                            Toast.LENGTH_LONG).show();
                } else {
                    support.chatLayout.setVisibility(View.VISIBLE);
                    support.messageField.setVisibility(View.VISIBLE);
                    support.sendButton.setVisibility(View.VISIBLE);
                    support.disconnectButton.setVisibility(View.VISIBLE);

                    support.formLayout.setVisibility(View.GONE);
                    // Polling starts only on this branch, so no GetMessages calls run without a
                    // helpdesk guid.
                    support.startPolling();
                }
            }
        } catch (Exception e) {
            Log.d("Error", "Progress Dialog");
            e.printStackTrace();
        }
    }
}
