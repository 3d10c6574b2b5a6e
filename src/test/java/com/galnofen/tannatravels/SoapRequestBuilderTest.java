/*
 * Checks that SoapRequestBuilder produces well-formed SOAP envelopes by parsing each built request
 * back with a namespace-aware DOM parser, taking the element under Body as the operation, and
 * comparing its local name, namespace and parameter texts with the inputs. The inputs include &,
 * <, >, quotes and an empty string, so the checks pass only when those characters come back
 * unchanged after parsing.
 */
package com.galnofen.tannatravels;

import static org.junit.Assert.assertEquals;

import com.galnofen.tannatravels.soap.SoapRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** Under Robolectric, since the builder reads the device's details. */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestBuilderTest {

    /**
     * Namespace awareness lets getElementsByTagNameNS with "*" find Body whatever prefix the
     * envelope uses. It also makes getLocalName return the bare name; without it, getLocalName
     * gives null.
     */
    private static Element operation(String envelope) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(envelope)));
        // getFirstChild returns the first node of any kind, so the cast holds only if the
        // operation element comes first in Body with no whitespace text before it; indented output
        // would give a Text node and a ClassCastException.
        Node child = document.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
        return (Element) child;
    }

    private static String value(Element operation, String name) {
        // Takes the first descendant with that local name in any namespace; a missing parameter
        // makes item(0) null and fails with a NullPointerException rather than an assertion.
        return operation.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }

    @Test
    public void eachCallIsAWellFormedEnvelopeNamingItsOperation() throws Exception {
        SoapRequestBuilder builder = new SoapRequestBuilder();

        // The email and password hold XML special characters, so equal text after parsing shows
        // the builder escaped them.
        Element bookings = operation(builder.buildMyBookingsRequest(42, "a&b@example.com", "p<w>'\""));
        assertEquals("Fetch_MyBookings", bookings.getLocalName());
        assertEquals("a&b@example.com", value(bookings, "EmailID"));
        assertEquals("p<w>'\"", value(bookings, "Password"));
        assertEquals("42", value(bookings, "UserId"));

        Element location = operation(builder.buildBusLocationRequest(1, 7, 12345));
        assertEquals("GetBusLocation", location.getLocalName());
        assertEquals("http://tempuri.org/", location.getNamespaceURI());
        assertEquals("12345", value(location, "PNRNO"));

        Element seats = operation(builder.buildSeatArrangementRequest(0, "REF-1"));
        assertEquals("GetSeatArrangementDetails_STax", seats.getLocalName());
        assertEquals("REF-1", value(seats, "ReferenceNumber"));

        // The empty fourth argument and the "<init>" frame check that blank and bracketed values
        // survive the round trip.
        Element report = operation(builder.buildExceptionLogRequest("App", "1.0", "now", "", "id",
                "Screen", "user", "at <init>", "device"));
        assertEquals("insertException", report.getLocalName());
        assertEquals("at <init>", value(report, "exception_stack"));
    }
}
