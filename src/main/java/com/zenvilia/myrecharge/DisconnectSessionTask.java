/*
 * Ends the live-support session with one blocking DisconnectSession SOAP call. It sends
 * support.retailerGuid as myGuid, using the same endpoint, SOAP 1.1 envelope and 60-second timeout
 * as the other chat tasks. The reply is only logged. No handler is signalled, no LiveSupport field
 * is changed, and an exception is printed and dropped.
 */
package com.zenvilia.myrecharge;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class DisconnectSessionTask implements Runnable {
    final LiveSupport support;

    DisconnectSessionTask(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void run() {
        try {
            SoapObject disconnectGuidRequest = new SoapObject(
                    "http://www.service.example", "DisconnectSession");
            // The guid must already have been stored by ConnectSessionTask for this call to name
            // the open session.
            disconnectGuidRequest.addProperty("myGuid", support.retailerGuid);

            SoapSerializationEnvelope disconnetEnvelop = new SoapSerializationEnvelope(110);
            disconnetEnvelop.dotNet = true;

            disconnetEnvelop.setOutputSoapObject(disconnectGuidRequest);
            HttpTransportSE disconnetTransport = new HttpTransportSE(
                    "http://service.example/rsupportservice.asmx", 60000);
            disconnetTransport.debug = true;

            disconnetTransport.call("http://www.service.example/DisconnectSession",
                    disconnetEnvelop);

            SoapPrimitive disconnectResponse = (SoapPrimitive) disconnetEnvelop
                    .getResponse();

            String disconnectedGuid = disconnectResponse.toString();

            Log.d("Disconnect", disconnectedGuid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
