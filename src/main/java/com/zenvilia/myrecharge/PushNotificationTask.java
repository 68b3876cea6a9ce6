package com.zenvilia.myrecharge;

import android.util.Log;

class PushNotificationTask
  implements Runnable
{
  final Login login;
  
  PushNotificationTask(Login login)
  {
    this.login = login;
  }
  
  @Override
  public void run()
  {
    try
    {
      a.a.a.h request = new a.a.a.h("http://www.topupsupport.example", "GetPushNotificationByUserCodeV2");
      request.b("UserCode", this.login.usernameField.getText().toString());
      a.a.a.j envelope = new a.a.a.j(110);
      envelope.p = true;
      envelope.a(request);
      a.a.b.a_2 transport = new a.a.b.a_2("http://topupsupport.example/rsupportservice.asmx");
      transport.d = true;
      transport.a("http://www.topupsupport.example/GetPushNotificationByUserCodeV2", envelope);
      Log.d("NOTI", envelope.a().toString());
      a.a.a.i response = (a.a.a.i)envelope.a();
      String text = response.toString();
      this.login.statusText = text;
      this.login.loginHandler.sendEmptyMessage(0);
      Log.d("Category", response.toString());
    }
    catch (Exception e)
    {
      this.login.loginHandler.sendEmptyMessage(0);
    }
  }
}
