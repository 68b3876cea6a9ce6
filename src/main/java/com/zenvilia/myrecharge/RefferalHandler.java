/*
 * Decides from the reply text alone whether a referral request succeeded. An empty reply does
 * nothing. A reply matching none of the listed rejection phrases marks the referral as done in
 * preferences, shows the reply and opens Login. Any other reply is only shown as a toast.
 */
package com.zenvilia.myrecharge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RefferalHandler
  extends Handler
{
  final Refferal refferal;
  
  RefferalHandler(Refferal refferal)
  {
    this.refferal = refferal;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    if (this.refferal.progressDialog != null) {
      this.refferal.progressDialog.dismiss();
    }
    if (!this.refferal.result.equals("")) {
      // The contains() checks reject any reply that mentions invalid or Invalid, or either
      // already-registered/referred phrase. The equalsIgnoreCase checks must match the whole
      // reply, including its trailing '<'. So "This ID can't be referred:<" is rejected, but the
      // same text followed by a newline is not caught by that check.
      if ((!this.refferal.result.contains("invalid")) && (!this.refferal.result.contains("Invalid")) && (!this.refferal.result.contains("This ID has already been registered")) && (!this.refferal.result.contains("This ID is already been referred by")) && (!this.refferal.result.equalsIgnoreCase("This ID can't be referred:<")) && (!this.refferal.result.equalsIgnoreCase("This ID is already using GPRS Application and hence can't be referred.<")) && (!this.refferal.result.equalsIgnoreCase("Invalid sponsor details provided.<")) && (!this.refferal.result.equalsIgnoreCase("Message is not in a correct format..<")))
      {
        SharedPreferences.Editor editor = this.refferal.prefs.edit();
        // Stored as the string "true", not as a boolean.
        editor.putString("refferal", "true");
        editor.commit();
        Toast.makeText(this.refferal, this.refferal.result, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this.refferal, Login.class);
        this.refferal.startActivity(intent);
      }
      else
      {
        Toast.makeText(this.refferal, this.refferal.result, Toast.LENGTH_LONG).show();
      }
    }
  }
}
