/*
 * Stand-in for ksoap2's SoapPrimitive (no registry here serves ksoap2): the
 * text of a SOAP element that has no child elements.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    final String namespace;
    final String name;
    final String value;

    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
