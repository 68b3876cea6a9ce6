/*
 * Fetches one URL off the UI thread into ResultScreen's result, then posts an empty message to the
 * given handler. An exception ends the thread without posting.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class ResultScreenRequestThread
  extends Thread
{
  final ResultScreen screen;
  private final String url;
  private final Handler handler;
  
  ResultScreenRequestThread(ResultScreen screen, String url, Handler handler)
  {
    this.screen = screen;
    this.url = url;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.screen.result = this.screen.fetch(this.url);
      this.handler.sendEmptyMessage(0);
    }
    catch (Exception e) {}
  }
}
