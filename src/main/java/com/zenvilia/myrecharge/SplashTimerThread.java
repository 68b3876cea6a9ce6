/*
 * Holds the splash screen for splashTime milliseconds, then opens Login and finishes the splash
 * activity. If the wait is interrupted, the finally block still runs before the return, so Login
 * opens early.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;

class SplashTimerThread
  extends Thread
{
  final Splash splash;
  private final Splash source;
  
  SplashTimerThread(Splash splash, Splash source)
  {
    this.splash = splash;
    this.source = source;
  }
  
  @Override
  public void run()
  {
    try
    {
      synchronized (this)
      {
        // This is a timed wait on the thread object itself. A splashTime of 0 means wait(0), which
        // has no timeout.
        wait(this.splash.splashTime);
      }
    }
    catch (InterruptedException e)
    {
      return;
    }
    finally
    {
      this.splash.finish();
      Intent intent = new Intent(this.source, Login.class);
      this.splash.startActivity(intent);
      this.splash.finish();
    }
  }
}
