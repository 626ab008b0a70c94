package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The challenge league of the call's language: genre tabs ("ALL" first) and genre names, the
 * league banner, the titles of a genre sorted and paged as asked, the ranking roundup, and the
 * league's help page. Each title carries the colour of its genre (hex without '#').
 */
public class ChallengeApi {

    static final int ROUNDUP_SIZE = 10;

    static void register(LocalApiServer routes, HttpServer server) {
        routes.api("/app/challenge/genre/tabs", call -> Map.of("genreTabList",
                Map.of("genreTabs", named(call, call.catalogue.list("challenge_tabs"), call.catalogue.list("genres")))));
        routes.api("/app/challenge/genre/list", ChallengeApi::genreList);
        routes.api("/app/challenge/banner", ChallengeApi::banner);
        routes.api("/app/challenge/titles", ChallengeApi::titles);
        routes.api("/app/challenge/roundup", ChallengeApi::roundup);
        server.createContext("/web/help/challenge", ChallengeApi::helpPage);
    }

    /** Genres of the given lists in index order, each named in the call's language (else English). */
    @SafeVarargs
    static List<JsonNode> named(Call call, List<JsonNode>... lists) {
        List<JsonNode> genres = new ArrayList<>();
        for (List<JsonNode> list : lists) {
            for (JsonNode genre : list) {
                ObjectNode copy = genre.deepCopy();
                JsonNode names = genre.path("name");
                copy.put("name", names.path(call.language()).asText(names.path("en").asText()));
                genres.add(copy);
            }
        }
        genres.sort(Comparator.comparingInt(genre -> genre.path("index").asInt()));
        return genres;
    }

    /** The genre names of the language's league; a language without challenge titles has no league. */
    static Object genreList(Call call) throws ApiError {
        if (call.catalogue.where("challenge_titles", "language", call.language()).isEmpty()) {
            throw new ApiError("4040", "no challenge league in " + call.language());
        }
        return Map.of("genreList", Map.of("challengeGenres", named(call, call.catalogue.list("genres"))));
    }

    static Object banner(Call call) throws ApiError {
        List<JsonNode> banners = call.catalogue.where("challenge_banners", "language", call.language());
        if (banners.isEmpty()) {
            throw new ApiError("4040", "no challenge banner for " + call.language());
        }
        JsonNode banner = banners.get(0);
        return Map.of("banner", Map.of("imageUrl", LocalApiServer.HOST + banner.path("imageUrl").asText(),
                "linkUrl", LocalApiServer.HOST + banner.path("linkUrl").asText()));
    }

    /** One page of a genre ("ALL": every genre): startIndex titles skipped, at most pageSize given. */
    static Object titles(Call call) {
        String genre = call.param("genre");
        List<JsonNode> titles = new ArrayList<>();
        for (JsonNode title : sorted(call, call.param("sortOrder"))) {
            if ("ALL".equals(genre) || title.path("representGenre").asText().equals(genre)) {
                titles.add(title);
            }
        }
        int start = Math.min(call.intParam("startIndex", 0), titles.size());
        int end = Math.min(start + call.intParam("pageSize", 20), titles.size());
        return Map.of("titleList", Map.of("titles", titles.subList(start, end)));
    }

    /** The ranking: the most read titles of the language. */
    static Object roundup(Call call) {
        List<JsonNode> titles = sorted(call, "READ_COUNT");
        return Map.of("titleList", Map.of("titles", titles.subList(0, Math.min(ROUNDUP_SIZE, titles.size()))));
    }

    /** The language's titles, best first by views (READ_COUNT), rating (RATE) or last update (UPDATE). */
    static List<JsonNode> sorted(Call call, String sortOrder) {
        String field = "RATE".equals(sortOrder) ? "starScoreAverage"
                : "UPDATE".equals(sortOrder) ? "lastEpisodeRegisterYmdt" : "mana";
        List<JsonNode> titles = new ArrayList<>();
        for (JsonNode title : call.catalogue.where("challenge_titles", "language", call.language())) {
            ObjectNode copy = title.deepCopy();
            List<JsonNode> genre = call.catalogue.where("genres", "code", title.path("representGenre").asText());
            copy.put("genreColor", genre.isEmpty() ? "757575" : genre.get(0).path("color").asText());
            titles.add(copy);
        }
        titles.sort(Comparator.comparingDouble((JsonNode title) -> title.path(field).asDouble()).reversed());
        return titles;
    }

    static void helpPage(HttpExchange exchange) throws IOException {
        LocalApiServer.send(exchange, 200, "text/html", "<html><body><h3>Challenge league</h3><p>Anyone can post a comic"
                + " in the challenge league. Readers rate and read the titles; the most read ones show in the daily and"
                + " weekly roundup.</p></body></html>");
    }
}
