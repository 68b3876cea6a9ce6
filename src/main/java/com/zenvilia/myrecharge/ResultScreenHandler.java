/*
 * Closes any progress dialog when a message arrives for ResultScreen. Only when built with request
 * code 5, it logs result and opens LiveSupport if lastResponse is exactly "Valid<"; otherwise it
 * shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ResultScreenHandler
  extends Handler
{
  final ResultScreen screen;
  private final int requestCode;
  
  ResultScreenHandler(ResultScreen screen, int requestCode)
  {
    this.screen = screen;
    this.requestCode = requestCode;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.screen.progressDialog != null) {
      this.screen.progressDialog.dismiss();
    }
    if (this.requestCode == 5)
    {
      Log.d("CHECK", this.screen.result);
      // The match is exact and case-sensitive; a trailing newline fails it.
      if (this.screen.lastResponse.equals("Valid<"))
      {
        Intent intent = new Intent(this.screen.context, LiveSupport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.screen.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.screen.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
      }
    }
  }
}
