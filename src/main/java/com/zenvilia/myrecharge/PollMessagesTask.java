/*
 * Repeats a chat poll every 5 seconds. Each run starts one FetchMessagesTask thread and then posts
 * itself again on support.delayHandler 5000 ms later, and this class contains nothing that stops
 * it.
 */
package com.zenvilia.myrecharge;

class PollMessagesTask implements Runnable {
    final LiveSupport support;

    PollMessagesTask(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void run() {
        try {
            new Thread(new FetchMessagesTask(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The repost is outside the try, so a failure to start the fetch thread does not stop
        // polling.
        support.delayHandler.postDelayed(this, 5000);
    }
}
