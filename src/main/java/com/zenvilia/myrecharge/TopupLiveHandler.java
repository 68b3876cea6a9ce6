/*
 * Closes any progress dialog when a message arrives for Topup. Only when built with request code
 * 5, it logs result and opens LiveSupport if lastResponse is exactly "Valid<"; otherwise it shows
 * an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class TopupLiveHandler
  extends Handler
{
  final Topup topup;
  private final int requestCode;
  
  TopupLiveHandler(Topup topup, int requestCode)
  {
    this.topup = topup;
    this.requestCode = requestCode;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.topup.progressDialog != null) {
      this.topup.progressDialog.dismiss();
    }
    if (this.requestCode == 5)
    {
      Log.d("CHECK", this.topup.result);
      // The match is exact and case-sensitive; a reply with trailing whitespace fails it.
      if (this.topup.lastResponse.equals("Valid<"))
      {
        Intent intent = new Intent(this.topup.context, LiveSupport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.topup.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.topup.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
      }
    }
  }
}
