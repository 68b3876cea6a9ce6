/*
 * Fetches one URL off the UI thread and stores the reply in MobileScreen's lastMessage before
 * posting an empty message. If the fetch throws, the thread ends without posting anything.
 */
package com.zenvilia.myrecharge;

import android.os.Handler;

class MobileScreenRequestThread
  extends Thread
{
  final MobileScreen screen;
  private final String url;
  private final Handler handler;
  
  MobileScreenRequestThread(MobileScreen screen, String url, Handler handler)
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
      this.screen.lastMessage = this.screen.fetchUrl(this.url);
      this.handler.sendEmptyMessage(0);
    }
    catch (Exception e) {}
  }
}
