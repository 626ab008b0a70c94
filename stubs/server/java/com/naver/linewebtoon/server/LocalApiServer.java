package com.naver.linewebtoon.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's own API server: serves the app's API paths on this machine from the
 * catalogue in stubs/server/data. The port is the one the app's res/values/server.xml names.
 */
public class LocalApiServer {

    public static final int PORT = 17290;

    private static HttpServer server;

    /** Starts the server in this process once; later calls return at once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Local API server on http://localhost:" + PORT);
    }
}
