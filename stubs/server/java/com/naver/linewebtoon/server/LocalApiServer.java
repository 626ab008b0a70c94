package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own API server: serves the app's API paths on this machine from the
 * catalogue in stubs/server/data. The port is the one the app's res/values/server.xml names.
 * API calls must carry the URL signature of the app's MACManager stand-in (same key) and are
 * answered in the envelope {"message":{"code":..,"message":..,"result":..}} (a raw path: the answer
 * alone); /img/KIND/... serves the picture file of that kind. /gak/PATH, the app's mirror of an
 * API call of PATH, answers an empty 200; the usage logs the app posts to /gak/log are stored
 * (see NoticeApi).
 */
public class LocalApiServer implements HttpHandler {

    public static final int PORT = 17290;
    public static final String HOST = "http://localhost:" + PORT;
    static final String KEY = "comic-reader-local-api-key";

    /** Answers one API path with the result that goes into the envelope. */
    public interface Api {
        Object answer(Call call) throws Exception;
    }

    private static HttpServer server;
    private static Catalogue running;

    final Catalogue catalogue;
    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> raw = new HashSet<>();

    LocalApiServer(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** A path whose answer is sent as it is, without the envelope. */
    public void raw(String path, Api api) {
        apis.put(path, api);
        raw.add(path);
    }

    /**
     * Starts the server in this class loader once; later calls return at once while it still holds
     * the port (a server of another Robolectric sandbox may have taken it over).
     */
    public static synchronized void start() throws IOException {
        if (server != null && System.getProperties().get(LocalApiServer.class.getName()) == server) {
            return;
        }
        LocalApiServer routes = new LocalApiServer(new Catalogue(new File("stubs/server/data")));
        running = routes.catalogue;
        server = bind();
        System.getProperties().put(LocalApiServer.class.getName(), server);
        server.createContext("/", routes);
        server.createContext("/neoid/", new NeoIdApi());
        server.createContext("/twitter/", new AuthApi());
        server.createContext("/web/terms", new AuthApi());
        // One line per area: each class adds the paths it answers.
        TitleApi.register(routes);
        ServiceApi.register(routes);
        AuthApi.register(routes);
        ViewerApi.register(routes);
        AppApi.register(routes, server);
        NoticeApi.register(routes, server);
        ChallengeApi.register(routes, server);
        MyApi.register(routes);
        MyApi.pages(server);
        EpisodeApi.register(routes);
        CommentApi.register(routes, server);
        server.start();
    }

    /** A store of the running server, for a test to read what the app's calls left there. */
    public static Map<String, JsonNode> store(String name) {
        return running.store(name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Api api = apis.get(path);
            if (path.startsWith("/gak/") && apis.containsKey(path.substring("/gak".length()))) {
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/img/")) {
                sendFile(exchange, path.split("/")[2]);
            } else if (api == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (!signed(exchange.getRequestURI())) {
                send(exchange, 403, "text/plain", "bad signature");
            } else if (raw.contains(path)) {
                send(exchange, 200, "application/json; charset=UTF-8",
                        Catalogue.JSON.writeValueAsBytes(api.answer(new Call(exchange, catalogue))));
            } else {
                ObjectNode envelope = Catalogue.JSON.createObjectNode();
                ObjectNode message = envelope.putObject("message");
                try {
                    Object result = api.answer(new Call(exchange, catalogue));
                    message.put("code", "0000").put("message", "success").set("result", Catalogue.JSON.valueToTree(result));
                } catch (ApiError e) {
                    message.put("code", e.code).put("message", e.getMessage());
                }
                send(exchange, 200, "application/json; charset=UTF-8", Catalogue.JSON.writeValueAsBytes(envelope));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The app signs the path and query up to "&msgpad=" plus the msgpad value, and appends md, the
     * URL-encoded Base64 HMAC-SHA1 of that text.
     */
    static boolean signed(URI uri) throws Exception {
        String query = uri.getRawQuery();
        int at = query == null ? -1 : query.indexOf("msgpad=");
        if (at < 0 || (at > 0 && query.charAt(at - 1) != '&')) {
            return false;
        }
        String[] tail = query.substring(at).split("&");
        if (tail.length < 2 || !tail[1].startsWith("md=")) {
            return false;
        }
        String msgpad = tail[0].substring("msgpad=".length());
        String base = at == 0 ? uri.getRawPath() : uri.getRawPath() + "?" + query.substring(0, at - 1);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal((base + msgpad).getBytes(StandardCharsets.UTF_8)));
        return expected.equals(URLDecoder.decode(tail[1].substring("md=".length()), "UTF-8"));
    }

    /** Every picture of one kind (thumbnail, banner ...) is the one file data/images/KIND.*. */
    private void sendFile(HttpExchange exchange, String kind) throws IOException {
        File[] files = new File(catalogue.dir, "images").listFiles((dir, name) -> name.startsWith(kind + "."));
        if (files == null || files.length == 0) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = files[0].getName().endsWith(".png") ? "image/png" : "audio/wav";
            send(exchange, 200, type, Files.readAllBytes(files[0].toPath()));
        }
    }

    /** Answers the exchange with the body (none if empty) and ends it. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Answers the exchange with the text in UTF-8 and ends it. */
    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Takes the port over from a server that another class loader of this JVM started (each
     * Robolectric sandbox loads this class anew), and waits up to five minutes while another test run
     * on this machine holds it.
     */
    private static HttpServer bind() throws IOException {
        Object previous = System.getProperties().put(LocalApiServer.class.getName(), Thread.currentThread());
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            } catch (java.net.BindException e) {
                if (attempt == 3000) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Local API server on " + HOST);
    }
}
