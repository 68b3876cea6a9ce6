/*
 * Tests the live chat against the help-desk SOAP service. call() plays the help-desk side by
 * invoking service operations directly, while the screen under test acts as the retailer. A
 * non-null delayHandler is awaited as the sign that the screen has connected and holds both GUIDs.
 */
package com.zenvilia.myrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LiveSupportTest extends AppTestSupport {

	@Before
	public void signInRetailer() {
		signIn("R1001", "pass#1001", "9876500001");
	}

	/** Calls the help-desk service the way the help desk (or anyone) would. */
	private static String call(String operation, String... namesAndValues) throws Exception {
		SoapObject request = new SoapObject("http://www.service.example", operation);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			request.addProperty(namesAndValues[i], namesAndValues[i + 1]);
		}
		// 110 is ksoap2's SOAP 1.1 version constant. dotNet switches ksoap2 to the .NET-style
		// element encoding.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE("http://service.example/rsupportservice.asmx")
				.call("http://www.service.example/" + operation, envelope);
		// String.valueOf turns a missing response into "null" instead of throwing.
		return String.valueOf(envelope.getResponse());
	}

	private static String row(LiveSupport support, int index) {
		LinearLayout row = (LinearLayout) support.chatLayout.getChildAt(index);
		// A row's text sits at child 0, or at child 1 when child 0 is not a TextView.
		TextView text = (TextView) row.getChildAt(row.getChildAt(0) instanceof TextView ? 0 : 1);
		return text.getText().toString().trim();
	}

	@Test
	public void chatWithTheHelpDeskThenDisconnect() throws Exception {
		LiveSupport support = open(LiveSupport.class);
		waitFor(() -> support.delayHandler != null);
		String helpDesk = support.helpDeskGuid, user = support.retailerGuid;

		assertEquals("SENT", call("SendMessage", "FromGuid", helpDesk, "ToGuid", user,
				"Message", "Hello, how can I help you?"));
		// Advancing the main looper by 5000 ms lets delayed work posted by the screen run, after
		// which the message shows as the first row.
		ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
		waitFor(() -> support.chatLayout.getChildCount() == 1);
		assertEquals("Hello, how can I help you?", row(support, 0));

		type(support, R.id.txtLiveText, "My recharge is pending");
		click(support, R.id.btnLiveSend);
		waitFor(() -> support.chatLayout.getChildCount() == 2);
		assertEquals("My recharge is pending", row(support, 1));
		assertEquals("", text(support, R.id.txtLiveText));
		// The help desk receives the message prefixed by the nickname and username stored at
		// sign-in.
		assertEquals("GetMessagesResult{string=Tester(R1001)|My recharge is pending; }",
				call("GetMessages", "ReceiverGUID", helpDesk, "SenderGUID", user));

		click(support, R.id.button1);
		assertEquals("You are disconnected from Live Support.", ShadowToast.getTextOfLatestToast());
		started(support, HomeActivity.class);
		// The disconnect may reach the server after the toast, so the test polls until the service
		// refuses a message to this retailer. A failed call counts as not yet.
		waitFor(() -> {
			try {
				return call("SendMessage", "FromGuid", helpDesk, "ToGuid", user, "Message", "Bye")
						.startsWith("REFUSED");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void noHelpDeskOnlineToastsThenConnectFormConnects() throws Exception {
		// Marks every help-desk user offline, so the screen's first connection attempt finds
		// nobody.
		backend.helpDeskUsers.replaceAll((user, online) -> false);
		LiveSupport support = open(LiveSupport.class);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("SORRY, NO HELPDESK USER ONLINE.", ShadowToast.getTextOfLatestToast());

		backend.helpDeskUsers.put("Ravi", true);
		// With one user back online, the connect button retries and the screen becomes active.
		click(support, R.id.btnLiveConnect);
		waitFor(() -> support.delayHandler != null);
		assertTrue(support.active);
		assertEquals("SENT", call("SendMessage", "FromGuid", support.helpDeskGuid,
				"ToGuid", support.retailerGuid, "Message", "Ravi here"));
	}
}
