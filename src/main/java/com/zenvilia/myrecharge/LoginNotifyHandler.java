/*
 * Shows the notification text fetched for the entered user code in a dialog once a message
 * arrives, after closing any progress dialog. The dialog's Ok button hands off to
 * LoginNotifyClickListener, which saves the credentials and moves on to the home screen, so login
 * continues only after the user acknowledges the notice.
 */
package com.zenvilia.myrecharge;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoginNotifyHandler
  extends Handler
{
  final Login login;
  
  LoginNotifyHandler(Login login)
  {
    this.login = login;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    try
    {
      if (this.login.progressDialog != null) {
        this.login.progressDialog.dismiss();
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this.login.context);
      // Full width, wrapped height and weight 1, so the single centred TextView fills the row.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
      LinearLayout linearLayout = new LinearLayout(this.login.context);
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      TextView textView = new TextView(this.login.context);
      textView.setText(this.login.notificationText);
      textView.setGravity(Gravity.CENTER);
      linearLayout.addView(textView, layoutParams);
      builder.setMessage("Notification");
      builder.setView(linearLayout);
      builder.setPositiveButton("Ok", new LoginNotifyClickListener(this));
      builder.show();
    }
    catch (Exception e)
    {
      // A failure while building or showing the dialog is only printed; the Ok listener then never
      // runs.
      e.printStackTrace();
    }
  }
}
