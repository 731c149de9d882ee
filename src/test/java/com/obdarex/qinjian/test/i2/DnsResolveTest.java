package com.obdarex.qinjian.test.i2;

import com.obdarex.sdk.http.HttpConnections;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;

/**
 * API connections go through the DNS cache: a known host is replaced by its address in the URL
 * and the request still arrives; a host that doesn't resolve keeps its URL.
 */
public class DnsResolveTest {

    @Test
    public void connectionsUseTheResolvedAddress() throws Exception {
        InetAddress local = InetAddress.getByName("localhost");
        HttpServer server = HttpServer.create(new InetSocketAddress(local, 0), 0);
        server.createContext("/ping", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            HttpURLConnection conn = HttpConnections.openConnection("http://localhost:" + port + "/ping");
            assertEquals(local.getHostAddress(), conn.getURL().getHost().replace("[", "").replace("]", ""));
            assertEquals(204, conn.getResponseCode());
            conn.disconnect();

            HttpURLConnection unresolved = HttpConnections.openConnection("http://no-such-host.invalid/ping");
            assertEquals("no-such-host.invalid", unresolved.getURL().getHost());
        } finally {
            server.stop(0);
        }
    }
}
