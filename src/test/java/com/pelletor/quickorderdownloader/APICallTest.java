/*
 * Tests APICall.makeCall against an in-process server on a free port, with HTTP in one test and
 * HTTPS in the other. The /echo handler records the raw request body and the method with its
 * query, then answers with two lines; /missing answers 404. The assertions show that makeCall
 * sends POST parameters as the body and GET parameters as the query. They also show that it drops
 * line breaks from the answer and gives an empty string on an error status. For the HTTPS case,
 * the default socket factory is made to trust a self-signed certificate.
 */
package com.pelletor.quickorderdownloader;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

public class APICallTest {

    /**
     * Written by the server's handler while makeCall waits for the answer, then read by the test
     * once makeCall has returned.
     */
    private String received;
    private String requestLine;

    private void answer(HttpServer server) {
        server.createContext("/echo", exchange -> {
            // The \A delimiter makes the whole stream one token; an empty body has no token, hence
            // the empty-string branch.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            received = body.hasNext() ? body.next() : "";
            requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery();
            respond(exchange, 200, "first line\nsecond line");
        });
        server.createContext("/missing", exchange -> respond(exchange, 404, "not here"));
        server.start();
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        // Passes the character count as the byte length, which matches only because every body
        // here is ASCII.
        exchange.sendResponseHeaders(status, body.length());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body.getBytes("UTF-8"));
        }
    }

    @Test
    public void httpPostsTheBodyAndReturnsTheAnswerOrEmptyOnErrorStatus() throws IOException {
        // Port 0 lets the system pick a free port, read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answer(server);
        String url = "http://localhost:" + server.getAddress().getPort();
        try {
            // The expected answer has no newline between the two lines, and the %26 arrives
            // unchanged, so makeCall sends the parameter string as given.
            assertEquals("first linesecond line", new APICall().makeCall(url + "/echo", "username=demo&password=a%26b", "POST"));
            assertEquals("username=demo&password=a%26b", received);
            // A 404 answer yields an empty string rather than the error body.
            assertEquals("", new APICall().makeCall(url + "/missing", "token=1", "POST"));
            assertEquals("first linesecond line", new APICall().makeCall(url + "/echo", "order_id=7", "GET"));
            // With GET the parameters travel as the raw query string.
            assertEquals("GET order_id=7", requestLine);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void httpsUrlsGoThroughTls() throws Exception {
        File keystore = new File("apicall-test.p12");
        // Removed first because keytool refuses to add an alias that already exists in the store.
        keystore.delete();
        // Uses keytool from the running JDK to make a one-day RSA key for localhost; the SAN entry
        // lets hostname checks on localhost pass.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        // The same store feeds both key and trust managers, so the client trusts exactly the
        // server's own self-signed certificate.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        answer(server);
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Replaced JVM-wide so makeCall's HTTPS connection trusts the test certificate; the
        // finally block restores the old factory so other tests are not affected.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        try {
            String url = "https://localhost:" + server.getAddress().getPort() + "/echo";
            assertEquals("first linesecond line", new APICall().makeCall(url, "token=abc", "POST"));
            assertEquals("token=abc", received);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop(0);
        }
    }
}
