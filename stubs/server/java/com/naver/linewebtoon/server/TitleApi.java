package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The title data the app syncs at start: titles, genres, ranking, banners and one title's info,
 * each in the content language of the call.
 */
public class TitleApi {

    static void register(LocalApiServer server) {
        server.api("/app/title/list", call -> Map.of("titleList", Map.of("titles", titles(call))));
        server.api("/app/genre/list", TitleApi::genres);
        server.api("/app/title/topRanking", TitleApi::topRanking);
        server.api("/app/banner/list", call -> Map.of("topBanner",
                Map.of("bannerList", call.catalogue.where("banners", "language", call.language()))));
        server.api("/app/title/info", TitleApi::titleInfo);
        server.api("/app/title/realtime", TitleApi::realtime);
    }

    static List<JsonNode> titles(Call call) {
        return call.catalogue.where("titles", "language", call.language());
    }

    /** Genres in index order, each named in the call's language (English when it has no name there). */
    static Object genres(Call call) {
        return Map.of("genreList", Map.of("genres", ChallengeApi.named(call, call.catalogue.list("genres"))));
    }

    /** The titles of the language by star score, best first, placed from 1. */
    static Object topRanking(Call call) {
        List<JsonNode> titles = titles(call);
        titles.sort(Comparator.comparingDouble((JsonNode title) -> title.path("starScoreAverage").asDouble()).reversed());
        List<Object> rankList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            rankList.add(Map.of("place", i + 1, "webtoon", titles.get(i)));
        }
        return Map.of("topRanking", Map.of("rankList", rankList));
    }

    static Object titleInfo(Call call) throws ApiError {
        List<JsonNode> found = call.catalogue.where("titles", "titleNo", call.intParam("titleNo", 0));
        if (found.isEmpty()) {
            throw new ApiError("4040", "no title " + call.param("titleNo"));
        }
        int titleNo = found.get(0).path("titleNo").asInt();
        return Map.of("titleInfo", ((ObjectNode) found.get(0).deepCopy()).put("linkUrl", LocalApiServer.HOST + "/title?titleNo=" + titleNo));
    }

    /** The often-changing numbers of every title of the language. */
    static Object realtime(Call call) {
        List<Object> titles = new ArrayList<>();
        for (JsonNode title : titles(call)) {
            titles.add(Map.of("titleNo", title.path("titleNo"), "mana", title.path("mana"),
                    "starScoreAverage", title.path("starScoreAverage")));
        }
        return Map.of("titleListRealtime", Map.of("titles", titles));
    }
}
