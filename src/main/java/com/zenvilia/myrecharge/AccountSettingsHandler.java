/*
 * Reacts to a message for the account settings screen by closing any progress dialog. Only when
 * built with request code 5, it logs the screen's result and opens LiveSupport if lastResponse is
 * exactly "Valid<"; otherwise it shows an "Invalid Authentication." toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class AccountSettingsHandler
  extends Handler
{
  final AccountSettings settings;
  private final int requestCode;
  
  AccountSettingsHandler(AccountSettings settings, int requestCode)
  {
    this.settings = settings;
    this.requestCode = requestCode;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.settings.progressDialog != null) {
      this.settings.progressDialog.dismiss();
    }
    if (this.requestCode == 5)
    {
      Log.d("CHECK", this.settings.result);
      // The match is exact and case-sensitive, so a reply with trailing whitespace or a newline
      // counts as invalid.
      if (this.settings.lastResponse.equals("Valid<"))
      {
        Intent intent = new Intent(this.settings.context, LiveSupport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.settings.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.settings.context, "Invalid Authentication.", Toast.LENGTH_LONG).show();
      }
    }
  }
}
