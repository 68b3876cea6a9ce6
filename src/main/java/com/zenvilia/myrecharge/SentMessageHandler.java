/*
 * Draws the user's own sent message on the UI thread. It builds a row with right-aligned text on
 * white followed by the user icon, adds it to chatLayout, scrolls down and clears messageField.
 * The text comes from the constructor, not from the Message, so each instance shows the same
 * string every time it is signalled.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

class SentMessageHandler extends Handler {
    final LiveSupport support;

    private final String message;

    SentMessageHandler(LiveSupport liveSupport, String message) {
        support = liveSupport;
        this.message = message;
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
        // Weight 9 lets the text take the row's spare width while the icon keeps its own size.
        llp.weight = 9;
        TextView tv = new TextView(support.activity);
        tv.setText(message);
        tv.setPadding(5, 0, 0, 5);
        tv.setBackgroundColor(support.getResources().getColor(
                R.color.white));
        tv.setLayoutParams(llp);
        tv.setGravity(Gravity.RIGHT);
        LinearLayout row = new LinearLayout(support.context);
        row.setLayoutParams(support.layoutParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(support.getResources().getColor(
                R.color.white));
        ImageButton button = new ImageButton(support.context);
        button.setBackgroundDrawable(support.getResources().getDrawable(
                R.drawable.icon_user));
        button.setLayoutParams(llp1);
        // The text is added before the icon, the reverse of received rows, so sent and received
        // messages sit on opposite sides.
        row.addView(tv);
        row.addView(button);
        support.chatLayout.addView(row);
        support.scrollView.scrollTo(0, support.scrollView.getBottom());
        // The input is cleared here rather than at send time, so the typed text stays until this
        // handler runs.
        support.messageField.setText("");
    }
}
