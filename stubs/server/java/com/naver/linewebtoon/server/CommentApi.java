package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

/**
 * Comments of an episode (the "comments" of its entry in episodes.json): the comment web page the
 * app shows in its web view (/web/comment, /web/challenge/comment), with the app's links to log
 * in and to refresh the count, and the count as plain JSON {"result":{"count":N}}
 * (/app/comment/count, signed as the app's API calls). Neither is wrapped in the API envelope.
 */
public class CommentApi implements HttpHandler {

    private final Catalogue catalogue;

    private CommentApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static void register(LocalApiServer routes, HttpServer server) {
        routes.raw("/app/comment/count", call -> Map.of("result", Map.of("count", comments(call).size())));
        CommentApi comments = new CommentApi(routes.catalogue);
        server.createContext("/web/comment", comments);
        server.createContext("/web/challenge/comment", comments);
    }

    /** The comments of the call's episode. */
    static JsonNode comments(Call call) {
        JsonNode comments = Catalogue.JSON.createArrayNode();
        for (JsonNode episode : call.catalogue.where("episodes", "titleNo", call.intParam("titleNo", 0))) {
            if (episode.path("episodeNo").asInt() == call.intParam("episodeNo", 0)) {
                comments = episode.path("comments");
            }
        }
        return comments;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            LocalApiServer.send(exchange, 200, "text/html", page(comments(new Call(exchange, catalogue))));
        } finally {
            exchange.close();
        }
    }

    private static String page(JsonNode comments) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>")
                .append("<h3>Comments (").append(comments.size()).append(")</h3><ul>");
        for (JsonNode comment : comments) {
            html.append("<li><b>").append(escape(comment.path("author").asText())).append("</b> ")
                    .append(escape(comment.path("text").asText())).append("</li>");
        }
        return html.append("</ul><p><a href=\"linewebtoon:/login\">Log in to comment</a></p>")
                .append("<p><a href=\"linewebtoon:/comment/refresh_count\">Refresh the count</a></p></body></html>")
                .toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
