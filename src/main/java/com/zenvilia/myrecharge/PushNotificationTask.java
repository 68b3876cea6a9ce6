/*
 * Calls a SOAP web service for the push notification tied to the user code typed on the login
 * form. It stores the reply as Login's notificationText and signals loginHandler. The handler is
 * signalled both on success and on any failure, so the login flow continues either way. On failure
 * the earlier notificationText is kept.
 */
package com.zenvilia.myrecharge;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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
      SoapObject request = new SoapObject("http://www.topupsupport.example", "GetPushNotificationByUserCodeV2");
      request.addProperty("UserCode", this.login.usernameField.getText().toString());
      // 110 is ksoap2's SOAP 1.1 envelope version.
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
      // dotNet makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
      envelope.dotNet = true;
      envelope.setOutputSoapObject(request);
      HttpTransportSE transport = new HttpTransportSE("http://topupsupport.example/rsupportservice.asmx");
      transport.debug = true;
      transport.call("http://www.topupsupport.example/GetPushNotificationByUserCodeV2", envelope);
      Log.d("NOTI", envelope.getResponse().toString());
      // The cast assumes a primitive reply; any other reply type throws and falls through to the
      // catch, which still signals the handler.
      SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
      this.login.notificationText = response.toString();
      this.login.loginHandler.sendEmptyMessage(0);
      Log.d("Category", response.toString());
    }
    catch (Exception e)
    {
      this.login.loginHandler.sendEmptyMessage(0);
    }
  }
}
