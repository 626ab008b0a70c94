package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-up and the sign-in pages: /app/member/add makes the NeoID account of the session cookie a
 * member once its user has agreed to the terms; /web/terms is the terms page; /twitter/oauth/...
 * stands in for Twitter's OAuth 1 sign-in, where twitter4j is pointed by twitter4j.properties:
 * a request token, the authorization page (the user names an account and allows or denies; it
 * goes on to the app's callback), and an access token that stays the same for one account.
 */
public class AuthApi implements HttpHandler {

    /** Request tokens: their callback, and after authorization the verifier and account. */
    private static final Map<String, Map<String, String>> requestTokens = new ConcurrentHashMap<>();
    /** Twitter user ids by screen name. */
    private static final Map<String, Long> users = new ConcurrentHashMap<>();

    static void register(LocalApiServer server) {
        server.api("/app/member/add", AuthApi::addMember);
    }

    static Object addMember(Call call) throws ApiError {
        ObjectNode account = NeoIdApi.account(call.cookie("NEO_SES"));
        if (account == null) {
            throw new ApiError("1001", "login required");
        }
        account.put("isMember", "true");
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, null);
            Map<String, String> oauth = oauthParams(exchange);
            switch (exchange.getRequestURI().getPath()) {
                case "/web/terms":
                    LocalApiServer.send(exchange, 200, "text/html", "<html><body><h1>Terms of use</h1><p>Language: " + call.param("lang")
                            + "</p><p>Read the comics for your own enjoyment. Comments must respect other readers.</p></body></html>");
                    break;
                case "/twitter/oauth/request_token":
                    requestToken(exchange, oauth);
                    break;
                case "/twitter/oauth/authenticate":
                case "/twitter/oauth/authorize":
                    authorize(exchange, call);
                    break;
                case "/twitter/oauth/access_token":
                    accessToken(exchange, oauth);
                    break;
                default:
                    LocalApiServer.send(exchange, 404, "text/plain", "");
            }
        } finally {
            exchange.close();
        }
    }

    private static void requestToken(HttpExchange exchange, Map<String, String> oauth) throws IOException {
        String callback = oauth.get("oauth_callback");
        // Twitter also verifies each request's OAuth signature made with the consumer secret; this
        // stub checks no signature and accepts any consumer key, needing only that a key and a
        // callback are present.
        if (oauth.get("oauth_consumer_key") == null || callback == null) {
            LocalApiServer.send(exchange, 401, "text/plain", "consumer key and callback required");
            return;
        }
        String token = UUID.randomUUID().toString();
        Map<String, String> request = new HashMap<>();
        request.put("callback", callback);
        request.put("consumer", oauth.get("oauth_consumer_key"));
        requestTokens.put(token, request);
        LocalApiServer.send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
                + "&oauth_callback_confirmed=true");
    }

    /**
     * Without a screen name: the page where the user names the account and allows or denies. With
     * one: the account is authorized and the browser goes on to the app's callback.
     */
    private static void authorize(HttpExchange exchange, Call call) throws IOException {
        String token = call.param("oauth_token");
        Map<String, String> request = token == null ? null : requestTokens.get(token);
        if (request == null) {
            LocalApiServer.send(exchange, 401, "text/plain", "unknown request token");
        } else if (call.param("screen_name") == null) {
            LocalApiServer.send(exchange, 200, "text/html", "<html><body><h1>Sign in to allow the app</h1>"
                    + "<form action=\"/twitter/oauth/authorize\"><input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\">"
                    + "<input name=\"screen_name\" value=\"reader\"><input type=\"submit\" value=\"Allow\"></form>"
                    + "<a href=\"" + request.get("callback") + "?denied=" + token + "\">Cancel</a></body></html>");
        } else {
            String verifier = UUID.randomUUID().toString();
            request.put("verifier", verifier);
            request.put("screen_name", call.param("screen_name"));
            exchange.getResponseHeaders().set("Location", request.get("callback") + "?oauth_token=" + token
                    + "&oauth_verifier=" + verifier);
            LocalApiServer.send(exchange, 302, "text/plain", "");
        }
    }

    private static void accessToken(HttpExchange exchange, Map<String, String> oauth) throws IOException {
        String token = oauth.get("oauth_token");
        Map<String, String> request = token == null ? null : requestTokens.get(token);
        if (request == null || request.get("verifier") == null || !request.get("verifier").equals(oauth.get("oauth_verifier"))) {
            LocalApiServer.send(exchange, 401, "text/plain", "invalid request token or verifier");
            return;
        }
        requestTokens.remove(token);
        String screenName = request.get("screen_name");
        // Twitter gives each account its real numeric id; here ids are handed out from 1000 in
        // order of first sign-in, so the first screen name gets 1000 and the next new one 1001,
        // and they last only while the server runs.
        long userId = users.computeIfAbsent(screenName, name -> 1000L + users.size());
        String seed = request.get("consumer") + ":" + screenName;
        LocalApiServer.send(exchange, 200, "text/plain", "oauth_token=" + userId + "-" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8))
                + "&oauth_token_secret=" + UUID.nameUUIDFromBytes(("secret:" + seed).getBytes(StandardCharsets.UTF_8))
                + "&user_id=" + userId + "&screen_name=" + URLEncoder.encode(screenName, "UTF-8"));
    }

    /** The OAuth parameters of a call: those of its form body and its "OAuth k1="v1",..." header. */
    private static Map<String, String> oauthParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String pairs = body + (header != null && header.startsWith("OAuth ") ? "," + header.substring("OAuth ".length()) : "");
        for (String part : pairs.split("[,&]")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2) {
                params.put(pair[0], URLDecoder.decode(pair[1].replace("\"", ""), "UTF-8"));
            }
        }
        return params;
    }
}
