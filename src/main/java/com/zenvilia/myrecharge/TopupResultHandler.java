/*
 * Once a Topup fetch has posted its message, closes any progress dialog. It then opens
 * ResultScreen with requestType as the "title" extra and the fetched result as the "result" extra.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TopupResultHandler
  extends Handler
{
  final Topup topup;
  
  TopupResultHandler(Topup topup)
  {
    this.topup = topup;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.topup.progressDialog != null) {
      this.topup.progressDialog.dismiss();
    }
    Log.d("Title", this.topup.requestType);
    Log.d("Result", this.topup.result);
    Intent intent = new Intent(this.topup, ResultScreen.class);
    intent.putExtra("title", this.topup.requestType);
    intent.putExtra("result", this.topup.result);
    this.topup.startActivity(intent);
  }
}
