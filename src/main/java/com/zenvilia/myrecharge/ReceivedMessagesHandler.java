/*
 * Draws received chat messages on the UI thread after a poll. Each string in support.messages
 * without a hyphen becomes a row with the app icon on the left and the text on the right, on the
 * user color, appended to chatLayout. The scroll view is then moved down. At the end
 * support.messages is replaced with an empty list so the same batch is not drawn twice.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ReceivedMessagesHandler extends Handler {
    final LiveSupport support;

    ReceivedMessagesHandler(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Weight 9 goes to the text alone, so in the horizontal row the text takes the space the
        // unweighted icon leaves.
        llp.weight = 9;

        for (int i = 0; i < support.messages.size(); i++) {
            // Messages that contain a hyphen are skipped, so "hello" is drawn and "a-b" is not.
            if (!support.messages.get(i).contains("-")) {
                TextView tv = new TextView(support.activity);
                tv.setText(support.messages.get(i));

                tv.setBackgroundColor(support.getResources().getColor(
                        R.color.usercolor));
                tv.setPadding(5, 0, 0, 5);
                tv.setLayoutParams(llp);

                LinearLayout row = new LinearLayout(support.context);
                row.setLayoutParams(support.layoutParams);
                row.setBackgroundColor(support.getResources()
                        .getColor(R.color.usercolor));
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageButton button = new ImageButton(support.context);
                button.setBackgroundDrawable(support.getResources()
                        .getDrawable(R.drawable.icon_myrecharge));
                button.setLayoutParams(llp1);
                row.addView(button);
                row.addView(tv);
                support.chatLayout.addView(row);
                // The target is the scroll view's own bottom edge coordinate, which ScrollView
                // clamps to its content height.
                support.scrollView.scrollTo(0, support.scrollView.getBottom());
            }
        }

        // A new list is assigned rather than clearing the old one, matching how FetchMessagesTask
        // replaces the list on each poll.
        support.messages = new ArrayList<String>();
    }
}
