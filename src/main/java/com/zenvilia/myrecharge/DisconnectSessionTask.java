package com.zenvilia.myrecharge;

import android.util.Log;

import a.a.a.h;
import a.a.a.i;
import a.a.a.j;
import a.a.b.a_2;

class DisconnectSessionTask implements Runnable {
    final LiveSupport support;

    DisconnectSessionTask(LiveSupport liveSupport) {
        support = liveSupport;
    }

    @Override
    public void run() {
        try {
            h disconnectGuildRequest = new h(
                    "http://www.service.example", "DisconnectSession");
            disconnectGuildRequest.b("myGuid", support.statusText);

            j disconnetEnvelop = new j(110);
            disconnetEnvelop.p = true;

            disconnetEnvelop.a(disconnectGuildRequest);
            a_2 disconnetTransport = new a_2(
                    "http://service.example/rsupportservice.asmx", 60000);
            disconnetTransport.d = true;

            disconnetTransport.a("http://www.service.example/DisconnectSession",
                    disconnetEnvelop);

            i disconnectResponse = (i) disconnetEnvelop
                    .a();

            String disconnectedGuid = disconnectResponse.toString();

            Log.d("Disconnect", disconnectedGuid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
