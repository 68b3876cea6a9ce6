/*
 * Closes any progress dialog when a message arrives for Recharge. Only when built with request
 * code 5, it logs result and opens LiveSupport if lastResponse is exactly "Valid<"; otherwise it
 * shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class RechargeLiveHandler
  extends Handler
{
  final Recharge recharge;
  private final int requestCode;
  
  RechargeLiveHandler(Recharge recharge, int requestCode)
  {
    this.recharge = recharge;
    this.requestCode = requestCode;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.recharge.progressDialog != null) {
      this.recharge.progressDialog.dismiss();
    }
    if (this.requestCode == 5)
    {
      Log.d("CHECK", this.recharge.result);
      // The match is exact and case-sensitive, so a reply with a trailing newline fails it.
      if (this.recharge.lastResponse.equals("Valid<"))
      {
        Intent intent = new Intent(this.recharge.context, LiveSupport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.recharge.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.recharge.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
      }
    }
  }
}
