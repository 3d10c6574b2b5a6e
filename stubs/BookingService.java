/*
 * Stand-in for the booking SOAP service, which cannot be had here. A small working replacement:
 * it answers the operations the app calls, computing each reply from the request and the data in
 * booking-data.xml beside it. Listens on loopback only.
 *
 * Start from the project's root: java stubs/BookingService.java PORT [DATA_FILE]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

import javax.xml.parsers.DocumentBuilderFactory;

public class BookingService {

    private final Element data;
    private final Path exceptionLog;

    BookingService(Path dataFile) throws Exception {
        data = parse(Files.readAllBytes(dataFile)).getDocumentElement();
        exceptionLog = dataFile.resolveSibling("exceptions.log");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/booking-data.xml");
        BookingService service = new BookingService(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", service::handle);
        server.start();
        System.out.println("Booking service stand-in on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            Document request = parse(exchange.getRequestBody().readAllBytes());
            Element operation = firstChild((Element) request.getElementsByTagNameNS("*", "Body").item(0));
            reply = answer(operation.getLocalName(), operation);
        } catch (Exception e) {
            status = 500;
            reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String operation, Element request) throws IOException {
        switch (operation) {
            case "ApplicationVersionCheck":
                return result(operation, versionCheck());
            case "GetCompanyAboutus":
                return result(operation, "<CompanyAboutus><Aboutus>"
                        + escape(text(data, "aboutus")) + "</Aboutus></CompanyAboutus>");
            case "GetBusLocation":
                return result(operation, busLocation(value(request, "PNRNO"), value(request, "OrderID")));
            case "GetSeatArrangementDetails_STax":
                return result(operation, seatLayout(value(request, "ReferenceNumber")));
            case "Fetch_MyBookings":
                return result(operation, myBookings(value(request, "EmailID"), value(request, "Password")));
            case "insertException":
                return insertException(request);
            default:
                throw new IllegalArgumentException("Unknown operation " + operation);
        }
    }

    private String versionCheck() {
        Element version = (Element) data.getElementsByTagName("version").item(0);
        return "<ApplicationVersion>"
                + field("AppName", version.getAttribute("appName"))
                + field("VersionName", version.getAttribute("versionName"))
                + field("VersionCode", version.getAttribute("versionCode"))
                + field("AppDownloadType", version.getAttribute("downloadType"))
                + field("WhatsNew", version.getAttribute("whatsNew"))
                + field("IsDisplayDisplay", version.getAttribute("display"))
                + field("IsApplicationUploading", version.getAttribute("uploading"))
                + field("UploadingMessage", version.getAttribute("uploadingMessage"))
                + field("IsSurcharge", version.getAttribute("surcharge"))
                + "</ApplicationVersion><StatusMessage>" + field("Status", "1")
                + field("StatusMessage", "Success") + "</StatusMessage>";
    }

    private String busLocation(String pnr, String order) {
        for (Element location : elements(data, "busLocation")) {
            String locationOrder = location.getAttribute("order");
            if (location.getAttribute("pnr").equals(pnr)
                    && (locationOrder.isEmpty() || locationOrder.equals(order))) {
                return "<BusLocation>" + field("URL", location.getAttribute("url")) + field("STATUS", "1")
                        + field("Message", location.getAttribute("message")) + "</BusLocation>";
            }
        }
        return "<BusLocation>" + field("URL", "") + field("STATUS", "0")
                + field("Message", "No bus location found for PNR " + pnr + ".") + "</BusLocation>";
    }

    private String seatLayout(String reference) {
        StringBuilder seats = new StringBuilder();
        for (Element layout : elements(data, "layout")) {
            if (!layout.getAttribute("reference").equals(reference)) {
                continue;
            }
            for (Element seat : elements(layout, "seat")) {
                double base = number(seat, "base"), tax = number(seat, "tax"), surcharge = number(seat, "surcharge");
                seats.append("<ITSSeatDetails>")
                        .append(field("SeatID", seat.getAttribute("id")))
                        .append(field("SeatNo", seat.getAttribute("no")))
                        .append(field("IsLadiesSeat", attribute(seat, "ladies", "N")))
                        .append(field("SeatType", seat.getAttribute("type")))
                        .append(field("SeatCategory", seat.getAttribute("category")))
                        .append(field("SeatRate", String.valueOf(base + tax)))
                        .append(field("Row", seat.getAttribute("row")))
                        .append(field("Column", seat.getAttribute("column")))
                        .append(field("RowSpan", attribute(seat, "rowSpan", "0")))
                        .append(field("ColumnSpan", attribute(seat, "columnSpan", "0")))
                        .append(field("BlockType", attribute(seat, "block", "0")))
                        .append(field("UpLowBerth", seat.getAttribute("deck")))
                        .append(field("Available", attribute(seat, "available", "Y")))
                        .append(field("IsLowPrice", "0"))
                        .append(field("ServiceTax", String.valueOf(tax)))
                        .append(field("TotalFare", String.valueOf(base + tax + surcharge)))
                        .append(field("BaseFare", String.valueOf(base)))
                        .append(field("StrMsg", seat.getAttribute("deck").equals("UB") ? "Upper berth" : "Lower berth"))
                        .append(field("Surcharges", String.valueOf((int) surcharge)))
                        .append(field("SocialDistanceTransactionType", layout.getAttribute("socialDistanceType")))
                        .append(field("SocialDistancePercentage", layout.getAttribute("socialDistancePercent")))
                        .append("</ITSSeatDetails>");
            }
        }
        return seats.toString();
    }

    private String myBookings(String email, String password) {
        StringBuilder bookings = new StringBuilder();
        for (Element booking : elements(data, "booking")) {
            if (booking.getAttribute("email").equals(email) && booking.getAttribute("password").equals(password)) {
                bookings.append("<MyBookings>")
                        .append(field("PNRNo", booking.getAttribute("pnr")))
                        .append(field("JourneyDate", booking.getAttribute("journeyDate")))
                        .append(field("RouteName", booking.getAttribute("route")))
                        .append(field("SeatList", booking.getAttribute("seats")))
                        .append(field("Amount", booking.getAttribute("amount")))
                        .append("</MyBookings>");
            }
        }
        return bookings.toString();
    }

    private String insertException(Element request) throws IOException {
        StringBuilder entry = new StringBuilder("== " + LocalDateTime.now() + "\n");
        for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                entry.append(child.getLocalName()).append(": ").append(child.getTextContent()).append('\n');
            }
        }
        Files.writeString(exceptionLog, entry, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return envelope("<insertExceptionResponse xmlns=\"http://service.example/app-api/service/\">"
                + "<insertExceptionResult>1</insertExceptionResult></insertExceptionResponse>");
    }

    private static String result(String operation, String content) {
        return envelope("<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
                + content + "</" + operation + "Result></" + operation + "Response>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String field(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Element firstChild(Element parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static java.util.List<Element> elements(Element parent, String name) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    /** The text of the first element of that local name in the request, or "". */
    private static String value(Element request, String name) {
        Node node = request.getElementsByTagNameNS("*", name).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static String text(Element parent, String name) {
        return parent.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    private static String attribute(Element element, String name, String fallback) {
        return element.hasAttribute(name) ? element.getAttribute(name) : fallback;
    }

    private static double number(Element element, String name) {
        return Double.parseDouble(attribute(element, name, "0"));
    }
}
