/*
 * Runs one chat poll. A blocking GetMessages SOAP call is made with the retailer guid as receiver
 * and the helpdesk guid as sender. The reply's toString text is parsed into a fresh
 * support.messages list, then pollHandler is signalled to draw it. LiveSupport is reached through
 * the PollMessagesTask that created this task. A reply without "string=" leaves the list and the
 * handler untouched, and exceptions are printed and dropped.
 */
package com.zenvilia.myrecharge;

import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class FetchMessagesTask implements Runnable {
    final PollMessagesTask poller;

    FetchMessagesTask(PollMessagesTask pollMessagesTask) {
        poller = pollMessagesTask;
    }

    @Override
    public void run() {
        try {
            SoapObject getMessagesRequest = new SoapObject(
                    "http://www.service.example", "GetMessages");

            getMessagesRequest.addProperty("ReceiverGUID", poller.support.retailerGuid);

            getMessagesRequest.addProperty("SenderGUID", poller.support.helpDeskGuid);

            // Marshal Data
            SoapSerializationEnvelope getMessagesEnvelop = new SoapSerializationEnvelope(110);
            getMessagesEnvelop.dotNet = true;

            getMessagesEnvelop.setOutputSoapObject(getMessagesRequest);
            HttpTransportSE getMessagesTransport = new HttpTransportSE(
                    "http://service.example/rsupportservice.asmx", 60000);
            getMessagesTransport.debug = true;

            getMessagesTransport.call(
                    "http://www.service.example/GetMessages",
                    getMessagesEnvelop);

            // The response is kept as Object and read as text, because parsing below works on
            // ksoap2's printed form rather than a cast type.
            Object getMessagesResult = getMessagesEnvelop
                    .getResponse();
            Log.d("GetMes", getMessagesResult.toString());

            String getMessagesResultXml = getMessagesResult.toString();

            // Example trace: "anyType{string=1|hi; string=2|ok; }" is cut from the first "string="
            // to one character before "}", giving "string=1|hi; string=2|ok;". Splitting gives
            // ["", "1|hi; ", "2|ok;"]. Element 0 is the empty lead and is skipped. For "1|hi; ",
            // ';' becomes ' ' and the text after the first '|' is kept, so "hi  " is added.
            if (getMessagesResultXml.contains("string=")) {
                getMessagesResultXml = getMessagesResultXml.substring(
                        getMessagesResultXml.indexOf("string="),
                        getMessagesResultXml.indexOf("}") - 1);
                String splitItems[] = getMessagesResultXml.split("string=");

                // A new list replaces the previous one on every poll that finds items.
                poller.support.messages = new ArrayList<String>();

                for (int i = 0; i < splitItems.length; i++) {
                    if (i != 0) {
                        splitItems[i] = splitItems[i].replace(";", " ");
                        getMessagesResultXml = splitItems[i].replace("|",
                                "<&&>");
                        getMessagesResultXml = getMessagesResultXml
                                .substring(
                                        getMessagesResultXml
                                                .indexOf("<&&>") + 4,
                                        getMessagesResultXml.length());
                        poller.support.messages.add(getMessagesResultXml);
                        Log.d("GETER", splitItems[i]);
                    }
                }

                // The handler is signalled only when "string=" was present, so empty polls draw
                // nothing.
                poller.support.pollHandler.sendEmptyMessage(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
