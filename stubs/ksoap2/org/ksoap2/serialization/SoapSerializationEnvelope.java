/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (no registry here serves
 * ksoap2): writes the request object as a SOAP 1.1 envelope and reads the
 * result element of the reply. Only the members the app calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET services expect the request's properties in its namespace. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    /** Only SOAP 1.1 (version 110) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() {
        return response;
    }

    public String write() {
        String open = dotNet ? "<" + request.name + " xmlns=\"" + escape(request.namespace) + "\">"
                : "<n0:" + request.name + " xmlns:n0=\"" + escape(request.namespace) + "\">";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>").append(open);
        for (int i = 0; i < request.propertyNames.size(); i++) {
            String property = request.propertyNames.get(i);
            // No xsi:type attribute is written for a property, whereas ksoap2 writes one unless
            // implicitTypes is set.
            xml.append('<').append(property).append('>')
                    .append(escape(String.valueOf(request.propertyValues.get(i))))
                    .append("</").append(property).append('>');
        }
        return xml.append(dotNet ? "</" + request.name + ">" : "</n0:" + request.name + ">")
                .append("</soap:Body></soap:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element reply = firstElement(body);
            // ksoap2 keeps a fault as a SoapFault and throws it from getResponse, whereas this
            // stub throws a plain IOException from parse, so the fault surfaces during the
            // transport call.
            if (reply != null && reply.getLocalName().equals("Fault")) {
                throw new IOException(reply.getTextContent().trim());
            }
            // Only the reply's first child element is read, whereas ksoap2's getResponse gives a
            // Vector when the reply holds several result properties.
            Element result = reply == null ? null : firstElement(reply);
            response = result == null ? null : read(result);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply", e);
        }
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(),
                    element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                object.addProperty(child.getLocalName(), read((Element) child));
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
