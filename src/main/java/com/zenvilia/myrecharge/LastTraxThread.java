/*
 * Fetches one URL off the UI thread through LastTraxResult.fetchUrl, stores the text in
 * result.message and then sends the handler one empty message. The handler is signalled only after
 * fetchUrl returns.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class LastTraxThread extends Thread {
    final LastTraxResult result;
    private final String url;
    private final Handler handler;

    LastTraxThread(LastTraxResult lastTraxResult, String url, Handler handler) {
        result = lastTraxResult;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The field is written before the signal, so the handler reads the new text.
            result.message = result.fetchUrl(url);
            handler.sendEmptyMessage(0);
        } catch (Exception exception) {

        }
    }
}
