/*
 * Sends one chat message with a blocking SendMessage SOAP call from support.retailerGuid to
 * support.helpDeskGuid, then signals support.sendHandler so the UI thread can show it. The text is
 * fixed when the task is built. On any exception the trace is printed and the handler is not
 * signalled.
 */
package com.zenvilia.myrecharge;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class SendMessageTask implements Runnable {
    final LiveSupport support;
    private final String message;

    SendMessageTask(LiveSupport liveSupport, String message) {
        support = liveSupport;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            SoapObject sendMessageRequest = new SoapObject(
                    "http://www.service.example", "SendMessage");
            Log.d("Msg", message);
            sendMessageRequest.addProperty("FromGuid", support.retailerGuid);
            sendMessageRequest.addProperty("ToGuid", support.helpDeskGuid);
            // Both guids are read when the task runs, so they must have been set by
            // ConnectSessionTask before then.
            sendMessageRequest.addProperty("Message", message);

            SoapSerializationEnvelope sendMessageEnvelop = new SoapSerializationEnvelope(110);
            sendMessageEnvelop.dotNet = true;

            sendMessageEnvelop.setOutputSoapObject(sendMessageRequest);
            HttpTransportSE sendMessageTransport = new HttpTransportSE(
                    "http://service.example/rsupportservice.asmx", 60000);
            sendMessageTransport.debug = true;

            sendMessageTransport.call(
                    "http://www.service.example/SendMessage",
                    sendMessageEnvelop);

            SoapPrimitive sendMessageResult = (SoapPrimitive) sendMessageEnvelop
                    .getResponse();

            String sendMessageResultXml = sendMessageResult.toString();
            Log.d("Send", sendMessageResultXml);
            // The signal comes only after the call returned and its reply was cast, so the handler
            // runs after the service answered.
            support.sendHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
