/*
 * Once the recharge fetch has posted its message, closes any progress dialog. It then opens
 * ResultScreen with rechargeLabel as the "title" extra and the raw fetched result as the "result"
 * extra.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RechargeResultHandler
  extends Handler
{
  final Recharge recharge;
  
  RechargeResultHandler(Recharge recharge)
  {
    this.recharge = recharge;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.recharge.progressDialog != null) {
      this.recharge.progressDialog.dismiss();
    }
    Log.d("Title", this.recharge.rechargeLabel);
    Log.d("Result", this.recharge.result);
    // The Recharge activity is the context, so ResultScreen opens on top of it.
    Intent intent = new Intent(this.recharge, ResultScreen.class);
    intent.putExtra("title", this.recharge.rechargeLabel);
    intent.putExtra("result", this.recharge.result);
    this.recharge.startActivity(intent);
  }
}
