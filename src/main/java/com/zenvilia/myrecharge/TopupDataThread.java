/*
 * Fetches one URL off the UI thread into Topup's result, then posts an empty message. An exception
 * ends the thread without posting.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class TopupDataThread
  extends Thread
{
  final Topup topup;
  private final String url;
  private final Handler handler;
  
  TopupDataThread(Topup topup, String url, Handler handler)
  {
    this.topup = topup;
    this.url = url;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.topup.result = this.topup.fetch(this.url);
      this.handler.sendEmptyMessage(0);
    }
    catch (Exception e) {}
  }
}
