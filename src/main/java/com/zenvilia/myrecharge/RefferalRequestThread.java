/*
 * Fetches one URL off the UI thread into Refferal's result, then posts an empty message so
 * RefferalHandler can read it. An exception ends the thread without posting.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class RefferalRequestThread
  extends Thread
{
  final Refferal refferal;
  private final String url;
  private final Handler handler;
  
  RefferalRequestThread(Refferal refferal, String url, Handler handler)
  {
    this.refferal = refferal;
    this.url = url;
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.refferal.result = this.refferal.fetch(this.url);
      this.handler.sendEmptyMessage(0);
    }
    catch (Exception e) {}
  }
}
