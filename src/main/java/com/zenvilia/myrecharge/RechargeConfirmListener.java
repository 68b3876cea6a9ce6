/*
 * Builds and submits the recharge request when the user confirms the recharge dialog. With a
 * network available, it copies the receiver, transaction password and amount from the Recharge
 * form and picks the endpoint from rechargeType. It appends every value as a %20-separated field
 * and passes the URL to submitRecharge. Without a network, the click does nothing.
 */
package com.zenvilia.myrecharge;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Date;

class RechargeConfirmListener
  implements DialogInterface.OnClickListener
{
  final Recharge recharge;
  private final EditText confirmField;
  
  RechargeConfirmListener(Recharge recharge, EditText confirmField)
  {
    this.recharge = recharge;
    this.confirmField = confirmField;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The trimmed confirmation text becomes the last field of the message.
    String confirmText = this.confirmField.getText().toString().trim();
    if (this.recharge.app.isNetworkAvailable())
    {
      this.recharge.receiverValue = this.recharge.receiverNumberField.getText().toString();
      this.recharge.transPassword = this.recharge.transPasswordField.getText().toString();
      this.recharge.amountValue = this.recharge.amountField.getText().toString();
      // Day of the month from the device clock, 1 to 31, sent as a plain number; on the 7th the
      // field is 7.
      int date = new Date().getDate();
      // Only these three exact strings assign requestUrl; any other type leaves the previous
      // requestUrl, which is then submitted.
      if (this.recharge.rechargeType.equals("Mobile Recharge")) {
        // Field order is MRMC, username, password, transaction password, operator code, receiver,
        // amount, day, then confirmation text. opCode and the day are appended without encode.
        this.recharge.requestUrl = ("https://topupservice.example/GPSMS/gprs2sp.aspx?msg=MRMC%20" + EChargeBDApplication.encode(this.recharge.username) + "%20" + EChargeBDApplication.encode(this.recharge.password) + "%20" + EChargeBDApplication.encode(this.recharge.transPassword) + "%20" + this.recharge.opCode + "%20" + EChargeBDApplication.encode(this.recharge.receiverValue) + "%20" + EChargeBDApplication.encode(this.recharge.amountValue) + "%20" + date + "%20" + EChargeBDApplication.encode(confirmText));
      } else if (this.recharge.rechargeType.equals("DTH Recharge")) {
        // Same field order under the MRDC keyword, sent to the DTH endpoint.
        this.recharge.requestUrl = ("https://topupservice.example/GPSMS/gprs2spd.aspx?msg=MRDC%20" + EChargeBDApplication.encode(this.recharge.username) + "%20" + EChargeBDApplication.encode(this.recharge.password) + "%20" + EChargeBDApplication.encode(this.recharge.transPassword) + "%20" + this.recharge.opCode + "%20" + EChargeBDApplication.encode(this.recharge.receiverValue) + "%20" + EChargeBDApplication.encode(this.recharge.amountValue) + "%20" + date + "%20" + EChargeBDApplication.encode(confirmText));
      } else if (this.recharge.rechargeType.equals("PostPaid Recharge")) {
        // Same MRMC keyword and field order as mobile recharge, sent to the postpaid endpoint.
        this.recharge.requestUrl = ("https://www.topupservice.example/GPSMS/GPRS_PostPaid.aspx?msg=MRMC%20" + EChargeBDApplication.encode(this.recharge.username) + "%20" + EChargeBDApplication.encode(this.recharge.password) + "%20" + EChargeBDApplication.encode(this.recharge.transPassword) + "%20" + this.recharge.opCode + "%20" + EChargeBDApplication.encode(this.recharge.receiverValue) + "%20" + EChargeBDApplication.encode(this.recharge.amountValue) + "%20" + date + "%20" + EChargeBDApplication.encode(confirmText));
      }
      // RechargeResultHandler passes this label on as the ResultScreen title.
      this.recharge.rechargeLabel = "Recharge";
      this.recharge.submitRecharge(this.recharge.requestUrl);
    }
  }
}
