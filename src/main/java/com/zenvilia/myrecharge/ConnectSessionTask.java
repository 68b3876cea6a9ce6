package com.zenvilia.myrecharge;

import android.util.Log;

import a.a.a.h;
import a.a.a.i;
import a.a.a.j;
import a.a.b.a_2;

class ConnectSessionTask implements Runnable {
    final LiveSupport support;

    ConnectSessionTask(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void run() {
        try {
            int categoryId = 1;
            Log.d("CategoryID", categoryId + "");
            h guildRequest = new h(
                    "http://www.service.example", "CreateUniqueKey");

            j envelop = new j(110);
            envelop.p = true;

            envelop.a(guildRequest);
            a_2 Transport = new a_2(
                    "http://service.example/rsupportservice.asmx", 60000);
            Transport.d = true;

            Transport.a("http://www.service.example/CreateUniqueKey",
                    envelop);

            i guildResult = (i) envelop
                    .a();

            support.statusText = guildResult.toString();

            Log.d("Connect", support.statusText);

            h startSessionRequest = new h(
                    "http://www.service.example", "StartSessionWithGuid");

            String userName = support.userField.getText()
                    .toString();
            startSessionRequest.b("NickName", userName + "("
                    + support.username + ")");
            startSessionRequest.b("RetailerGuid", support.statusText);
            startSessionRequest.b("CategoryID", Integer.valueOf(categoryId));

            j startSessionEnvelop = new j(110);
            startSessionEnvelop.p = true;

            startSessionEnvelop.a(startSessionRequest);

            a_2 startSessionTransport = new a_2(
                    "http://service.example/rsupportservice.asmx", 60000);

            startSessionTransport.d = true;

            startSessionTransport.a(
                    "http://www.service.example/StartSessionWithGuid",
                    startSessionEnvelop);

            i startSessionResult = (i) startSessionEnvelop
                    .a();

            String startSessionResultXml = startSessionResult.toString();

            startSessionResultXml = startSessionResultXml.replace("|",
                    "<&&>");

            String splitItems[] = startSessionResultXml.split("<&&>");
            support.replyText = splitItems[1];

            Log.d("StartSession", startSessionResultXml);
            Log.d("Touid", support.replyText);
            support.active = true;
            support.connectHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            support.active = false;
            support.connectHandler.sendEmptyMessage(0);
        }
    }
}
