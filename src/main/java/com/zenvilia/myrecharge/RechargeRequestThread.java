/*
 * Fetches one URL off the UI thread into Recharge's result, then posts an empty message to the
 * given handler. If the fetch throws, the thread ends without posting.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class RechargeRequestThread
  extends Thread
{
  final Recharge recharge;
  private final String url;
  private final Handler handler;
  
  RechargeRequestThread(Recharge recharge, String url, Handler handler)
  {
    this.recharge = recharge;
    this.url = url;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.recharge.result = this.recharge.fetch(this.url);
      this.handler.sendEmptyMessage(0);
    }
    catch (Exception e) {}
  }
}
