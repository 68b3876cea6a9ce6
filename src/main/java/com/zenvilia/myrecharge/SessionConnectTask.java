/*
 * Opens a live-support chat session through two SOAP calls on a background thread, then updates
 * the owning LiveSupport screen on the UI thread. doInBackground first fetches a unique key and
 * stores it as retailerGuid. It then starts a session with that key, a nickname and category 1,
 * storing the reply's second pipe-delimited field as helpDeskGuid. Success or failure goes into
 * liveSupport.active, which onPostExecute reads to show a toast or switch to the chat views.
 */
package com.zenvilia.myrecharge;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class SessionConnectTask extends AsyncTask {
	/**
	 * Shared with the activity: this task writes its fields from the background thread and reads
	 * them again in onPostExecute.
	 */
	final LiveSupport liveSupport;

	SessionConnectTask(LiveSupport liveSupport) {
		super();
		this.liveSupport = liveSupport;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Log.d("CategoryID", "" + 1);
			SoapObject soapObject = new SoapObject("http://www.topup-portal.example",
					"CreateUniqueKey");
			SoapSerializationEnvelope soapSessionEnvelope = new SoapSerializationEnvelope(110);
			soapSessionEnvelope.dotNet = true;

			soapSessionEnvelope.setOutputSoapObject(soapObject);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"http://topup-portal.example/rsupportservice.asmx", 60000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://www.topup-portal.example/CreateUniqueKey",
					soapSessionEnvelope);
			// The session call below sends this key, so this request must finish first.
			liveSupport.retailerGuid = ((SoapPrimitive) soapSessionEnvelope.getResponse()).toString();
			Log.d("Connect",liveSupport.retailerGuid);
			SoapObject soapRequest = new SoapObject("http://www.topup-portal.example",
					"StartSessionWithGuid");
			// Nickname is the entered text followed by the username in parentheses, e.g.
			// "Ann(shop1)".
			soapRequest.addProperty("NickName", liveSupport.userField.getText().toString() + "(" + liveSupport.username + ")");
			soapRequest.addProperty("RetailerGuid", liveSupport.retailerGuid);
			soapRequest.addProperty("CategoryID", 1);
			SoapSerializationEnvelope soapRequestEnvelope = new SoapSerializationEnvelope(110);
			soapRequestEnvelope.dotNet = true;
			soapRequestEnvelope.setOutputSoapObject(soapRequest);
			HttpTransportSE androidHttpTransport2 = new HttpTransportSE(
					"http://topup-portal.example/rsupportservice.asmx", 60000);
			androidHttpTransport2.debug = true;
			androidHttpTransport2.call(
					"http://www.topup-portal.example/StartSessionWithGuid",
					soapRequestEnvelope);
			// Pipes become "<&&>" before splitting, so "A|B" yields ["A","B"] and B becomes
			// helpDeskGuid; a reply without a pipe makes index 1 throw, which lands in the catch
			// below.
			String startSessionResult = ((SoapPrimitive) soapRequestEnvelope.getResponse()).toString().replace("|", "<&&>");
			String responseArray[] = startSessionResult.split("<&&>");
			liveSupport.helpDeskGuid = responseArray[1];
			Log.d("StartSession",startSessionResult);
			Log.d("Touid",liveSupport.helpDeskGuid);
			// Set only after both calls and the parse succeed; any exception clears it instead.
			liveSupport.active = true;
		} catch (Exception e) {
			e.printStackTrace();
			liveSupport.active = false;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {

			// Dismissed before any branch, so the dialog closes on every outcome.
			if (liveSupport.progressDialog != null)
				liveSupport.progressDialog.dismiss();
			if (!liveSupport.active) {
				Toast.makeText(liveSupport, "Service Connection timed out.",
						Toast.LENGTH_LONG).show();
			} else {
				// The server reports that no agent is available in the same field that otherwise
				// carries the helpdesk GUID.
				if (liveSupport.helpDeskGuid
						.equals("SORRY, NO HELPDESK USER ONLINE.")) {
					Toast.makeText(liveSupport,
							"SORRY, NO HELPDESK USER ONLINE.",
							Toast.LENGTH_LONG).show();
				} else {
					liveSupport.chatLayout.setVisibility(View.VISIBLE);
					liveSupport.messageField.setVisibility(View.VISIBLE);
					liveSupport.sendButton.setVisibility(View.VISIBLE);
					liveSupport.disconnectButton.setVisibility(View.VISIBLE);
					liveSupport.formLayout.setVisibility(View.GONE);
					liveSupport.startPolling();
				}
			}
		} catch (Exception e) {
			Log.d("Error", "Progress Dialog");
			e.printStackTrace();
		}
	}
}
