/*
 * Closes any progress dialog when a message arrives for TopupRequest1. Only when built with
 * request code 5, it logs result and opens LiveSupport if lastResponse is exactly "Valid<";
 * otherwise it shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class TopupRequest1Handler
  extends Handler
{
  final TopupRequest1 request;
  private final int requestCode;
  
  TopupRequest1Handler(TopupRequest1 request, int requestCode)
  {
    this.request = request;
    this.requestCode = requestCode;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.request.progressDialog != null) {
      this.request.progressDialog.dismiss();
    }
    if (this.requestCode == 5)
    {
      Log.d("CHECK", this.request.result);
      // The match is exact and case-sensitive; a trailing newline fails it.
      if (this.request.lastResponse.equals("Valid<"))
      {
        Intent intent = new Intent(this.request.context, LiveSupport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.request.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.request.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
      }
    }
  }
}
