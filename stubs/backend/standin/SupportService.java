/*
 * Stand-in for the app's help-desk SOAP service (rsupportservice.asmx, SOAP
 * 1.1), which can't be had here. It reads the operation from the body
 * (namespaces and hosts are not looked at) and computes each reply from the
 * call and the data of backend-data.txt: the retailers' notifications and the
 * help-desk users, who speak through SendMessage with their own keys.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SupportService {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Backend backend;
    /** Each key's name: a help-desk user's, or the nickname a session started with. */
    private final Map<String, String> names = new HashMap<>();
    /** The help-desk keys, by help-desk user. */
    private final Map<String, String> helpDeskKeys = new HashMap<>();
    private final Set<String> ended = new HashSet<>();
    /** Messages waiting for each receiver: sender key, then "sender name|text". */
    private final Map<String, List<String[]>> queues = new HashMap<>();

    SupportService(Backend backend) {
        this.backend = backend;
        for (String user : backend.helpDeskUsers.keySet()) {
            String key = UUID.randomUUID().toString();
            helpDeskKeys.put(user, key);
            names.put(key, user);
        }
    }

    /** Answers a SOAP request with its reply envelope; null for an unknown operation. */
    synchronized String call(String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element operation = child(factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
                .getElementsByTagNameNS(ENV, "Body").item(0), null);
        String name = operation.getLocalName();
        switch (name) {
            case "GetPushNotificationByUserCodeV2": {
                Backend.Retailer r = backend.retailers.get(param(operation, "UserCode"));
                return reply(operation, escape(r == null ? "No notification for "
                        + param(operation, "UserCode") + "." : r.notification));
            }
            case "CreateUniqueKey": {
                String key = UUID.randomUUID().toString();
                names.put(key, "");
                return reply(operation, key);
            }
            case "StartSessionWithGuid":
                return reply(operation, escape(startSession(param(operation, "RetailerGuid"),
                        param(operation, "NickName"))));
            case "SendMessage":
                return reply(operation, escape(send(param(operation, "FromGuid"),
                        param(operation, "ToGuid"), param(operation, "Message"))));
            case "GetMessages": {
                StringBuilder strings = new StringBuilder();
                String sender = param(operation, "SenderGUID");
                List<String[]> queue = queues.getOrDefault(param(operation, "ReceiverGUID"),
                        new ArrayList<>());
                for (Iterator<String[]> it = queue.iterator(); it.hasNext();) {
                    String[] message = it.next();
                    if (message[0].equals(sender)) {
                        strings.append("<string>").append(escape(message[1])).append("</string>");
                        it.remove();
                    }
                }
                return reply(operation, strings.toString());
            }
            case "DisconnectSession": {
                String key = param(operation, "myGuid");
                ended.add(key);
                queues.remove(key);
                return reply(operation, key);
            }
            default:
                return null;
        }
    }

    private String startSession(String key, String nickname) {
        for (Map.Entry<String, Boolean> user : backend.helpDeskUsers.entrySet()) {
            if (user.getValue()) {
                names.put(key, nickname);
                return "CONNECTED|" + helpDeskKeys.get(user.getKey());
            }
        }
        return "NOT CONNECTED|SORRY, NO HELPDESK USER ONLINE.";
    }

    private String send(String from, String to, String text) {
        if (!names.containsKey(from) || !names.containsKey(to) || ended.contains(from)
                || ended.contains(to)) {
            return "REFUSED: no such session.";
        }
        queues.computeIfAbsent(to, k -> new ArrayList<>())
                .add(new String[] { from, names.get(from) + "|" + text });
        return "SENT";
    }

    private static Element child(Node parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String param(Element operation, String name) {
        Element param = child(operation, name);
        return param == null ? "" : param.getTextContent();
    }

    private static String reply(Element operation, String resultXml) {
        String name = operation.getLocalName();
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body><" + name + "Response xmlns=\""
                + escape(String.valueOf(operation.getNamespaceURI())) + "\"><" + name + "Result>"
                + resultXml + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
