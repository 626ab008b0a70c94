package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the notice server of the app's notice library (/lan/...: notice sync, board new count
 * and board posts, from data/notices.json; plain JSON, no envelope, no URL signature), the usage-log
 * upload (/gak/log: stores the posted events, answers an empty body) and the click statistics
 * (/nclicks, /nclicks/hans: counts taps per section). In notices.json an entry with a "type" is a
 * popup notice, shown to the language (and "app", if it names one) it is for; an entry with a
 * "board" is a post of that board.
 */
public class NoticeApi implements HttpHandler {

    private final Catalogue catalogue;

    private NoticeApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static void register(LocalApiServer routes, HttpServer server) {
        routes.api("/nclicks", NoticeApi::click);
        routes.api("/nclicks/hans", NoticeApi::click);
        NoticeApi api = new NoticeApi(routes.catalogue);
        server.createContext("/lan/", api);
        server.createContext("/gak/log", api);
    }

    /** The taps of the call's section so far, this one included. */
    static Object click(Call call) {
        Map<String, JsonNode> clicks = call.catalogue.store("nclicks");
        String section = call.param("sectionCd");
        synchronized (clicks) {
            int count = clicks.containsKey(section) ? clicks.get(section).asInt() + 1 : 1;
            clicks.put(section, Catalogue.JSON.getNodeFactory().numberNode(count));
            return count;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, catalogue);
            String path = exchange.getRequestURI().getPath();
            Object reply;
            if (path.equals("/gak/log")) {
                if (!LocalApiServer.signed(exchange.getRequestURI())) {
                    LocalApiServer.send(exchange, 403, "text/plain", "bad signature");
                    return;
                }
                Map<String, JsonNode> log = catalogue.store("gakLog");
                for (JsonNode event : Catalogue.JSON.readTree(exchange.getRequestBody())) {
                    log.put(String.valueOf(log.size()), event);
                }
                LocalApiServer.send(exchange, 200, "text/plain", "");
                return;
            } else if (path.equals("/lan/notice/sync")) {
                reply = sync(call);
            } else if (path.equals("/lan/board/newCount")) {
                reply = newCount(call, call.param("boardId"));
            } else if (path.equals("/lan/board/list")) {
                reply = Map.of("posts", posts(call, call.param("boardId")));
            } else {
                LocalApiServer.send(exchange, 404, "text/plain", "");
                return;
            }
            LocalApiServer.send(exchange, 200, "application/json; charset=UTF-8", Catalogue.JSON.writeValueAsBytes(reply));
        } catch (Exception e) {
            e.printStackTrace();
            LocalApiServer.send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /**
     * The popup notices of the call's language and app newer than the app's revision
     * (notificationLocalRv), the newest revision, the server time, and the new count of the board
     * "notice".
     */
    private Object sync(Call call) {
        long localRv = Long.parseLong(call.params.getOrDefault("notificationLocalRv", "0"));
        long lastRv = localRv;
        List<JsonNode> notices = new ArrayList<>();
        for (JsonNode notice : call.catalogue.list("notices")) {
            boolean forApp = !notice.has("app") || notice.path("app").asText().equals(call.param("appId"));
            if (notice.has("type") && forApp && language(notice, call.param("lang"))) {
                lastRv = Math.max(lastRv, notice.path("revision").asLong());
                if (notice.path("revision").asLong() > localRv) {
                    notices.add(notice);
                }
            }
        }
        ObjectNode notifications = Catalogue.JSON.createObjectNode().put("lastRv", lastRv).put("count", notices.size())
                .put("timestamp", System.currentTimeMillis()).put("internal", false);
        notifications.set("notifications", Catalogue.JSON.valueToTree(notices));
        return Map.of("notifications", notifications, "newCount", newCount(call, "notice"));
    }

    /** The board's posts after the time the app sent as {board}Timestamp (all of them for 0). */
    private Object newCount(Call call, String board) {
        long seen = Long.parseLong(call.params.getOrDefault(board + "Timestamp", "0"));
        return Map.of("count", posts(call, board).stream().filter(post -> post.path("registerYmdt").asLong() > seen).count());
    }

    /** The board's posts in the call's board language, newest first. */
    private List<JsonNode> posts(Call call, String board) {
        List<JsonNode> posts = new ArrayList<>();
        for (JsonNode post : call.catalogue.where("notices", "board", board)) {
            if (language(post, call.param("boardLang"))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingLong((JsonNode post) -> post.path("registerYmdt").asLong()).reversed());
        return posts;
    }

    /** Whether an entry is in the language the app asks for ("zh" asks for "zh-hant" too). */
    private static boolean language(JsonNode entry, String language) {
        return entry.path("language").asText().split("-")[0].equals(language);
    }
}
