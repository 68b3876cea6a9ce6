package com.zenvilia.myrecharge;

import android.util.Log;

import a.a.a.h;
import a.a.a.i;
import a.a.a.j;
import a.a.b.a_2;

class SendMessageTask implements Runnable {
    final LiveSupport support;
    private final String message;

    SendMessageTask(LiveSupport liveSupport, String string) {
        support = liveSupport;
        message = string;
    }

    @Override
    public void run() {
        try {
            h sendMessageRequest = new h(
                    "http://www.service.example", "SendMessage");
            Log.d("Msg", message);
            sendMessageRequest.b("FromGuid", support.statusText);
            sendMessageRequest.b("ToGuid", support.replyText);
            sendMessageRequest.b("Message", message);

            j sendMessageEnvelop = new j(110);
            sendMessageEnvelop.p = true;

            sendMessageEnvelop.a(sendMessageRequest);
            a_2 sendMessageTransport = new a_2(
                    "http://service.example/rsupportservice.asmx", 60000);
            sendMessageTransport.d = true;

            sendMessageTransport.a(
                    "http://www.service.example/SendMessage",
                    sendMessageEnvelop);

            i sendMessageResult = (i) sendMessageEnvelop
                    .a();

            String sendMessageResultXml = sendMessageResult.toString();
            Log.d("Send", sendMessageResultXml);
            support.sendHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
