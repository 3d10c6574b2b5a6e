package com.galnofen.tannatravels;

import com.galnofen.tannatravels.soap.ApiClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback HTTP server in the booking service's place: it answers every call with the reply
 * the test sets and keeps the requests it received. The app's service URL points at it.
 */
class FakeService implements AutoCloseable {

    final List<String> requests = new CopyOnWriteArrayList<>();
    volatile String reply = "";
    private final HttpServer server;

    FakeService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ApiClient.serviceUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Replies with a SOAP envelope around the given result. */
    void replyWith(String result) {
        reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + result + "</soap:Body></soap:Envelope>";
    }

    /** Waits for the request that a background thread sends. */
    String awaitRequest() throws InterruptedException {
        for (int wait = 0; wait < 200 && requests.isEmpty(); wait++) {
            Thread.sleep(25);
        }
        return requests.isEmpty() ? "" : requests.get(requests.size() - 1);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
