package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Episode lists of webtoon and challenge titles, challenge title info, related titles, and what a
 * signed-in user keeps per title: favorites (through Favorites) and star scores (store
 * "starScores", key "ACCOUNT/titleNo"). Like counts are ViewerApi's; shares are logged to store
 * "shareLogs".
 */
public class EpisodeApi {

    static void register(LocalApiServer server) {
        server.api("/app/episode/list", call -> episodePage(call, "WEBTOON"));
        server.api("/app/challenge/episode/list", call -> episodePage(call, "CHALLENGE"));
        server.api("/app/episode/listAll", call -> episodeList(episodes(call, "WEBTOON")));
        server.api("/app/episode/realtime", EpisodeApi::realtime);
        server.api("/app/challenge/title/info", call -> Map.of("titleInfo", ((ObjectNode) title(call, "CHALLENGE").deepCopy())
                .put("linkUrl", LocalApiServer.HOST + "/challenge/title?titleNo=" + titleNo(call, "CHALLENGE"))));
        server.api("/app/title/related", EpisodeApi::related);
        for (String type : new String[] {"WEBTOON", "CHALLENGE"}) {
            String prefix = type.equals("WEBTOON") ? "/app" : "/app/challenge";
            server.api(prefix + "/favorite/get", call -> Favorites.contains(call, type, titleNo(call, type)));
            server.api(prefix + "/favorite/add", call -> {
                Favorites.add(call, type, titleNo(call, type));
                return true;
            });
            server.api(prefix + "/favorite/remove", call -> {
                Favorites.remove(call, type, titleNo(call, type));
                return true;
            });
            server.api(prefix + "/share/log", call -> logShare(call, type));
        }
        server.api("/app/starScore/get", call -> {
            JsonNode score = call.catalogue.store("starScores").get(account(call) + "/" + title(call, "WEBTOON").path("titleNo"));
            return score == null ? 0 : score.asInt();
        });
        server.api("/app/starScore/set", EpisodeApi::setStarScore);
    }

    /** The id of the signed-in user that the NEO_SES cookie names; code 1001 without one. */
    static String account(Call call) throws ApiError {
        ObjectNode account = NeoIdApi.account(call.cookie("NEO_SES"));
        if (account == null) {
            throw new ApiError("1001", "login required");
        }
        return account.path("id").asText();
    }

    static JsonNode title(Call call, String type) throws ApiError {
        List<JsonNode> found = call.catalogue.where(type.equals("WEBTOON") ? "titles" : "challenge_titles",
                "titleNo", call.intParam("titleNo", 0));
        if (found.isEmpty()) {
            throw new ApiError("4040", "no title " + call.param("titleNo"));
        }
        return found.get(0);
    }

    /** The title's episodes, newest first, as the app's Episode reads them. */
    static List<JsonNode> episodes(Call call, String type) throws ApiError {
        int titleNo = title(call, type).path("titleNo").asInt();
        List<JsonNode> episodes = new ArrayList<>();
        for (JsonNode episode : call.catalogue.where("episodes", "titleNo", titleNo)) {
            ObjectNode copy = episode.deepCopy();
            copy.remove(List.of("imageList", "comments"));
            copy.put("titleType", type).set("exposureYmdt", episode.path("exposureDate"));
            episodes.add(copy);
        }
        episodes.sort(Comparator.comparingInt((JsonNode episode) -> episode.path("episodeSeq").asInt()).reversed());
        return episodes;
    }

    static Object episodeList(List<JsonNode> episodes) {
        return Map.of("episodeList", Map.of("episode", episodes));
    }

    /** pageSize episodes from startIndex (counted from the newest). */
    static Object episodePage(Call call, String type) throws ApiError {
        List<JsonNode> episodes = episodes(call, type);
        int from = Math.min(call.intParam("startIndex", 0), episodes.size());
        int to = Math.min(from + call.intParam("pageSize", 30), episodes.size());
        return episodeList(episodes.subList(from, to));
    }

    /** Like counts of every episode (ViewerApi's), and whether the signed-in reader likes it. */
    static Object realtime(Call call) throws ApiError {
        String reader = ViewerApi.reader(call);
        List<Object> episodes = new ArrayList<>();
        for (JsonNode episode : episodes(call, "WEBTOON")) {
            episodes.add(Map.of("episodeNo", episode.path("episodeNo").asInt(),
                    "likeitCount", ViewerApi.likeCount(call, episode),
                    "likeit", call.catalogue.store("likes").containsKey(reader + ViewerApi.likeKey(episode))));
        }
        return Map.of("episodeListRealtime", Map.of("episode", episodes));
    }

    /** Up to three other titles of the title's language, those of its genre first. */
    static Object related(Call call) throws ApiError {
        JsonNode title = title(call, "WEBTOON");
        List<JsonNode> others = call.catalogue.where("titles", "language", title.path("language").asText());
        others.removeIf(other -> other.path("titleNo").equals(title.path("titleNo")));
        others.sort(Comparator.comparing((JsonNode other) -> !other.path("representGenre").equals(title.path("representGenre"))));
        List<Object> related = new ArrayList<>();
        for (JsonNode other : others.subList(0, Math.min(3, others.size()))) {
            related.add(Map.of("titleNo", other.path("titleNo"), "title", other.path("title"),
                    "pictureAuthorName", other.path("pictureAuthorName"), "thumbnail", other.path("thumbnail")));
        }
        return Map.of("related", Map.of("relatedTitleList", related));
    }

    static int titleNo(Call call, String type) throws ApiError {
        return title(call, type).path("titleNo").asInt();
    }

    /**
     * Keeps my score (1-10) and answers the title's new average, which the title then shows: the
     * average the catalogue gave it and every user's score.
     */
    static Object setStarScore(Call call) throws ApiError {
        int score = call.intParam("score", 0);
        if (score < 1 || score > 10) {
            throw new ApiError("9001", "score out of range: " + score);
        }
        ObjectNode title = (ObjectNode) title(call, "WEBTOON");
        String titleNo = title.path("titleNo").asText();
        Map<String, JsonNode> scores = call.catalogue.store("starScores");
        scores.put(account(call) + "/" + titleNo, Catalogue.JSON.valueToTree(score));
        double sum = call.catalogue.store("catalogueStarScores").computeIfAbsent(titleNo, no -> title.path("starScoreAverage")).asDouble();
        int count = 1;
        for (Map.Entry<String, JsonNode> entry : scores.entrySet()) {
            if (entry.getKey().endsWith("/" + titleNo)) {
                sum += entry.getValue().asInt();
                count++;
            }
        }
        title.put("starScoreAverage", (float) (sum / count));
        return (float) (sum / count);
    }

    static Object logShare(Call call, String type) throws ApiError {
        ObjectNode log = Catalogue.JSON.valueToTree(call.params);
        log.put("titleType", type).put("titleNo", title(call, type).path("titleNo").asInt());
        call.catalogue.store("shareLogs").put(UUID.randomUUID().toString(), log);
        return true;
    }
}
