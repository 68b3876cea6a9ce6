/*
 * Runs when the user presses Ok on the login notification dialog. It copies the four login fields
 * into the Login activity, saves them under the keys username, password, nickname and livenumber,
 * then opens the home screen and finishes Login.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class LoginNotifyClickListener
  implements DialogInterface.OnClickListener
{
  final LoginNotifyHandler handler;
  
  LoginNotifyClickListener(LoginNotifyHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.handler.login.username = this.handler.login.usernameField.getText().toString();
    this.handler.login.password = this.handler.login.passwordField.getText().toString();
    this.handler.login.nickName = this.handler.login.nickNameField.getText().toString();
    this.handler.login.liveNumber = this.handler.login.liveNumberField.getText().toString();
    SharedPreferences.Editor editor = this.handler.login.preferences.edit();
    editor.putString("username", this.handler.login.username);
    editor.putString("password", this.handler.login.password);
    editor.putString("nickname", this.handler.login.nickName);
    editor.putString("livenumber", this.handler.login.liveNumber);
    // commit() writes synchronously, so the values are stored before the next screen starts.
    editor.commit();
    Intent intent = new Intent(this.handler.login, HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    this.handler.login.startActivity(intent);
    // Finishing Login removes it from the back stack, so Back from the home screen does not reopen
    // this login form.
    this.handler.login.finish();
  }
}
