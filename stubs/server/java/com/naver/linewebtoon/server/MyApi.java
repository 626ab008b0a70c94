package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The calls of My comics, the downloader, search and settings: the signed-in user's favorites
 * (list, remove some, remove all; see Favorites), the images of an episode range to download,
 * challenge titles by keyword, the alarm switches of a device (push id; all on until set), and
 * the plain help and licence pages the settings open.
 */
public class MyApi implements HttpHandler {

    static void register(LocalApiServer server) {
        server.api("/app/favorite/list", call -> Map.of("titleList", Map.of("titles", Favorites.titles(call))));
        server.api("/app/favorite/totalRemove", MyApi::totalRemove);
        server.api("/app/favorite/removeAll", call -> {
            Favorites.removeAll(call);
            return true;
        });
        server.api("/app/download/imageList", MyApi::downloadImageList);
        server.api("/app/challenge/search", MyApi::challengeSearch);
        server.api("/app/alarm/get", call -> Map.of("alarmInfo", alarms(call)));
        server.api("/app/alarm/newTitle", call -> setAlarm(call, "newTitleAlarm"));
        server.api("/app/alarm/my", call -> setAlarm(call, "myAlarm"));
        server.api("/app/alarm/event", call -> setAlarm(call, "eventAlarm"));
    }

    static void pages(HttpServer server) {
        MyApi pages = new MyApi();
        server.createContext("/web/help/app", pages);
        server.createContext("/web/license", pages);
    }

    /** POST form titleNosJson={"webtoon":{"titleNos":[..]},"challenge":{"titleNos":[..]}}. */
    static Object totalRemove(Call call) throws Exception {
        String form = new String(call.exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals("titleNosJson")) {
                JsonNode titleNos = Catalogue.JSON.readTree(URLDecoder.decode(parts[1], "UTF-8"));
                for (JsonNode titleNo : titleNos.path("webtoon").path("titleNos")) {
                    Favorites.remove(call, "WEBTOON", titleNo.asInt());
                }
                for (JsonNode titleNo : titleNos.path("challenge").path("titleNos")) {
                    Favorites.remove(call, "CHALLENGE", titleNo.asInt());
                }
                return true;
            }
        }
        throw new ApiError("9001", "titleNosJson missing");
    }

    /** The episodes of a title from startEpisodeNo to endEpisodeNo, with their images and BGM. */
    static Object downloadImageList(Call call) {
        int start = call.intParam("startEpisodeNo", 0);
        int end = call.intParam("endEpisodeNo", Integer.MAX_VALUE);
        List<JsonNode> found = new ArrayList<>(call.catalogue.where("episodes", "titleNo", call.intParam("titleNo", 0)));
        found.sort(Comparator.comparingInt(episode -> episode.path("episodeNo").asInt()));
        List<Object> episodeList = new ArrayList<>();
        for (JsonNode episode : found) {
            int episodeNo = episode.path("episodeNo").asInt();
            if (episodeNo < start || episodeNo > end) {
                continue;
            }
            ObjectNode info = Catalogue.JSON.createObjectNode();
            for (String field : new String[] {"titleNo", "episodeNo", "episodeSeq", "episodeTitle", "thumbnailImageUrl"}) {
                info.set(field, episode.path(field));
            }
            ArrayNode images = info.putArray("imageInfo");
            for (JsonNode image : episode.path("imageList")) {
                images.add(((ObjectNode) image.deepCopy()).put("sortOrder", images.size() + 1));
            }
            info.put("imageCount", images.size());
            if (episode.hasNonNull("bgmDownloadUrl")) {
                info.put("bgmDownloadUrl", LocalApiServer.HOST + "/img" + episode.path("bgmDownloadUrl").asText());
            }
            episodeList.add(info);
        }
        return Map.of("downloadImageList", Map.of("count", episodeList.size(), "episodeList", episodeList));
    }

    /**
     * Challenge titles of the language whose name or author holds the keyword; startIndex is 1-based.
     * The app sends the keyword with its LIKE escapes (\% and \_), which are taken off.
     */
    static Object challengeSearch(Call call) {
        String query = call.param("query") == null ? "" : call.param("query");
        String keyword = query.replace("\\%", "%").replace("\\_", "_").toLowerCase(Locale.ROOT);
        List<JsonNode> matches = new ArrayList<>();
        for (JsonNode title : call.catalogue.where("challenge_titles", "language", call.language())) {
            if (title.path("title").asText().toLowerCase(Locale.ROOT).contains(keyword)
                    || title.path("writingAuthorName").asText().toLowerCase(Locale.ROOT).contains(keyword)) {
                matches.add(title);
            }
        }
        int from = Math.min(matches.size(), Math.max(0, call.intParam("startIndex", 1) - 1));
        int to = Math.min(matches.size(), from + call.intParam("pageSize", 20));
        return Map.of("challengeSearch", Map.of("total", matches.size(), "titleList", matches.subList(from, to)));
    }

    private static ObjectNode alarms(Call call) {
        return (ObjectNode) call.catalogue.store("alarms").computeIfAbsent(String.valueOf(call.param("npushId")),
                device -> Catalogue.JSON.createObjectNode().put("newTitleAlarm", true).put("myAlarm", true).put("eventAlarm", true));
    }

    private static Object setAlarm(Call call, String alarm) {
        alarms(call).put(alarm, Boolean.parseBoolean(call.param("alarm")));
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, null);
            String page = exchange.getRequestURI().getPath().equals("/web/help/app")
                    ? "<h1>Help</h1><p>Language: " + call.param("lang") + "</p><p>Pick a comic from the menu, read its"
                    + " episodes, add it to your favorites, or download episodes to read them offline for 30 days.</p>"
                    : "<h1>Open source licences</h1><p>This app uses open source libraries under their own licences,"
                    + " among them the Android support libraries, Volley, Jackson and ORMLite (Apache License 2.0).</p>";
            LocalApiServer.send(exchange, 200, "text/html", "<html><body>" + page + "</body></html>");
        } finally {
            exchange.close();
        }
    }
}
