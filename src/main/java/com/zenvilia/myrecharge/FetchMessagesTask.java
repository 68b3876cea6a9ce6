package com.zenvilia.myrecharge;

import android.util.Log;

import java.util.ArrayList;

import a.a.a.h;
import a.a.a.j;
import a.a.b.a_2;

class FetchMessagesTask implements Runnable {
    final PollMessagesTask poller;

    FetchMessagesTask(PollMessagesTask pollMessagesTask) {
        poller = pollMessagesTask;
    }

    @Override
    public void run() {
        try {
            h getMessagesRequest = new h(
                    "http://www.service.example", "GetMessages");

            getMessagesRequest.b("ReceiverGUID", poller.support.statusText);

            getMessagesRequest.b("SenderGUID", poller.support.replyText);

            // Marshal Data
            j getMessagesEnvelop = new j(110);
            getMessagesEnvelop.p = true;

            getMessagesEnvelop.a(getMessagesRequest);
            a_2 getMessagesTransport = new a_2(
                    "http://service.example/rsupportservice.asmx", 60000);
            getMessagesTransport.d = true;

            getMessagesTransport.a(
                    "http://www.service.example/GetMessages",
                    getMessagesEnvelop);

            Object getMessagesResult = getMessagesEnvelop
                    .a();
            Log.d("GetMes", getMessagesResult.toString());

            String getMessagesResultXml = getMessagesResult.toString();

            if (getMessagesResultXml.contains("string=")) {
                getMessagesResultXml = getMessagesResultXml.substring(
                        getMessagesResultXml.indexOf("string="),
                        getMessagesResultXml.indexOf("}") - 1);
                String splitItems[] = getMessagesResultXml.split("string=");

                poller.support.messages = new ArrayList();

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

                    poller.support.pollHandler.sendEmptyMessage(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
