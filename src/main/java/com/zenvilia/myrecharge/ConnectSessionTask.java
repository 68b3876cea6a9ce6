/*
 * Opens a live-support session with two blocking SOAP calls. CreateUniqueKey returns a guid that
 * is stored as support.retailerGuid. StartSessionWithGuid then sends a nickname, that guid and a
 * category id, and its '|'-separated reply gives support.helpDeskGuid. On success it sets
 * support.active to true and on any exception to false, and in both cases it sends connectHandler
 * one empty message so the UI thread can react.
 */
package com.zenvilia.myrecharge;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class ConnectSessionTask implements Runnable {
    final LiveSupport support;

    ConnectSessionTask(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void run() {
        try {
            // The category id is fixed at 1 and is sent below as CategoryID.
            int categoryId = 1;
            Log.d("CategoryID", categoryId + "");
            SoapObject guidRequest = new SoapObject(
                    "http://www.service.example", "CreateUniqueKey");

            // 110 is ksoap2's SOAP 1.1 envelope version, and dotNet makes the serializer write
            // parameters in the form .NET ASMX services expect.
            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(110);
            envelop.dotNet = true;

            envelop.setOutputSoapObject(guidRequest);
            // The second argument is the transport timeout in milliseconds, here 60 seconds.
            HttpTransportSE transport = new HttpTransportSE(
                    "http://service.example/rsupportservice.asmx", 60000);
            transport.debug = true;

            transport.call("http://www.service.example/CreateUniqueKey",
                    envelop);

            SoapPrimitive guidResult = (SoapPrimitive) envelop
                    .getResponse();

            support.retailerGuid = guidResult.toString();

            Log.d("Connect", support.retailerGuid);

            SoapObject startSessionRequest = new SoapObject(
                    "http://www.service.example", "StartSessionWithGuid");

            // The nickname is the typed name followed by the stored username in parentheses, so
            // "abc" and "u1" become "abc(u1)".
            String userName = support.userField.getText()
                    .toString();
            startSessionRequest.addProperty("NickName", userName + "("
                    + support.username + ")");
            startSessionRequest.addProperty("RetailerGuid", support.retailerGuid);
            startSessionRequest.addProperty("CategoryID", categoryId);

            SoapSerializationEnvelope startSessionEnvelop = new SoapSerializationEnvelope(110);
            startSessionEnvelop.dotNet = true;

            startSessionEnvelop.setOutputSoapObject(startSessionRequest);

            HttpTransportSE startSessionTransport = new HttpTransportSE(
                    "http://service.example/rsupportservice.asmx", 60000);

            startSessionTransport.debug = true;

            startSessionTransport.call(
                    "http://www.service.example/StartSessionWithGuid",
                    startSessionEnvelop);

            SoapPrimitive startSessionResult = (SoapPrimitive) startSessionEnvelop
                    .getResponse();

            String startSessionResultXml = startSessionResult.toString();

            // '|' is swapped for a literal token because String.split takes a regex, where a bare
            // '|' would split between every character. Example: "OK|g-42" becomes "OK<&&>g-42" and
            // splits into ["OK","g-42"], giving index 1 "g-42". A reply with no '|' yields one
            // element, so index 1 throws and the catch path runs.
            startSessionResultXml = startSessionResultXml.replace("|",
                    "<&&>");

            String splitItems[] = startSessionResultXml.split("<&&>");
            support.helpDeskGuid = splitItems[1];

            Log.d("StartSession", startSessionResultXml);
            Log.d("Touid", support.helpDeskGuid);
            // active is set before the message is sent, so the handler sees the final value.
            support.active = true;
            support.connectHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in either call or in parsing ends here and still signals the handler, so
            // the progress dialog is closed and the timeout toast shows.
            support.active = false;
            support.connectHandler.sendEmptyMessage(0);
        }
    }
}
