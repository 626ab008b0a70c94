package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The episode viewer's calls: one episode's info (images, neighbours, likes; the login paths also
 * say whether the reader likes it), like and unlike (answered without the envelope, as the like
 * client reads them) and the challenge report, which each reader sends once per episode. Likes
 * are kept in the "likes" store under "reader/titleNo/episodeNo" (the episode list's realtime
 * counts read them; webtoon and challenge titles have their own numbers), reports in "reports";
 * a reader is the NeoID account of the session token.
 */
public class ViewerApi {

    static void register(LocalApiServer server) {
        server.api("/app/episode/info", call -> episodeInfo(call, false));
        server.api("/app/episode/info/login", call -> episodeInfo(call, true));
        server.api("/app/challenge/episode/info", call -> episodeInfo(call, false));
        server.api("/app/challenge/episode/info/login", call -> episodeInfo(call, true));
        server.raw("/app/like/add", call -> like(call, true));
        server.raw("/app/like/remove", call -> like(call, false));
        server.api("/app/challenge/report", ViewerApi::report);
    }

    /** The account id of the bearer token (like calls) or of the session cookie, or null. */
    static String reader(Call call) {
        String auth = call.exchange.getRequestHeaders().getFirst("Authorization");
        ObjectNode account = NeoIdApi.account(auth != null && auth.startsWith("Bearer ")
                ? auth.substring("Bearer ".length()) : call.cookie("NEO_SES"));
        return account == null ? null : account.path("id").asText();
    }

    /** The title's episodes by number. */
    static List<JsonNode> episodes(Call call) {
        List<JsonNode> episodes = call.catalogue.where("episodes", "titleNo", call.intParam("titleNo", 0));
        episodes.sort(Comparator.comparingInt(episode -> episode.path("episodeNo").asInt()));
        return episodes;
    }

    static int indexOf(List<JsonNode> episodes, int episodeNo) throws ApiError {
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).path("episodeNo").asInt() == episodeNo) {
                return i;
            }
        }
        throw new ApiError("4040", "no episode " + episodeNo);
    }

    /** The episode's part of a key of the likes store, which the reader's id comes before. */
    static String likeKey(JsonNode episode) {
        return "/" + episode.path("titleNo").asInt() + "/" + episode.path("episodeNo").asInt();
    }

    /** The catalogue's count plus the readers' likes. */
    static int likeCount(Call call, JsonNode episode) {
        int count = episode.path("likeitCount").asInt();
        for (String key : call.catalogue.store("likes").keySet()) {
            count += key.endsWith(likeKey(episode)) ? 1 : 0;
        }
        return count;
    }

    static Object episodeInfo(Call call, boolean login) throws ApiError {
        String reader = reader(call);
        if (login && reader == null) {
            throw new ApiError("1001", "login required");
        }
        List<JsonNode> episodes = episodes(call);
        int index = indexOf(episodes, call.intParam("episodeNo", 0));
        JsonNode episode = episodes.get(index);
        int titleNo = episode.path("titleNo").asInt();
        int episodeNo = episode.path("episodeNo").asInt();
        ObjectNode info = Catalogue.JSON.createObjectNode()
                .put("episodeTitle", episode.path("episodeTitle").asText())
                .put("episodeSeq", episode.path("episodeSeq").asInt())
                .put("linkUrl", LocalApiServer.HOST + "/episode?titleNo=" + titleNo + "&episodeNo=" + episodeNo)
                .put("likeItCount", likeCount(call, episode))
                .put("likeIt", login && call.catalogue.store("likes").containsKey(reader + likeKey(episode)))
                .put("previousEpisodeNo", index > 0 ? episodes.get(index - 1).path("episodeNo").asInt() : 0)
                .put("nextEpisodeNo", index + 1 < episodes.size() ? episodes.get(index + 1).path("episodeNo").asInt() : 0);
        ArrayNode images = info.putArray("imageInfo");
        for (JsonNode image : episode.path("imageList")) {
            int sortOrder = images.size() + 1;
            images.addObject().put("sortOrder", sortOrder).setAll((ObjectNode) image);
            if (sortOrder == episode.path("bgmPlaySortOrder").asInt()) {
                info.put("bgmPlayImageUrl", image.path("url").asText()).put("bgmPlaySortOrder", sortOrder);
            }
        }
        if (episode.hasNonNull("bgmDownloadUrl")) {
            info.put("bgmDownloadUrl", LocalApiServer.HOST + "/img" + episode.path("bgmDownloadUrl").asText());
        }
        return Map.of("episodeInfo", info);
    }

    /**
     * Status codes: 1001 no reader, 0 liked, 3004 liked and shared to the reader's timeline,
     * 2002 already liked, 2003 unliked.
     */
    static Object like(Call call, boolean like) throws ApiError {
        String reader = reader(call);
        ObjectNode result = Catalogue.JSON.createObjectNode();
        if (reader == null) {
            result.put("resultStatusCode", 1001).put("resultMessage", "login required");
        } else {
            List<JsonNode> episodes = episodes(call);
            JsonNode episode = episodes.get(indexOf(episodes, call.intParam("episodeNo", 0)));
            String likeKey = likeKey(episode);
            Map<String, JsonNode> likes = call.catalogue.store("likes");
            int code = 2003;
            if (!like) {
                likes.remove(reader + likeKey);
            } else if (likes.putIfAbsent(reader + likeKey, BooleanNode.TRUE) != null) {
                code = 2002;
            } else {
                code = "Y".equals(call.param("share")) ? 3004 : 0;
            }
            result.put("resultStatusCode", code).put("resultMessage", "success")
                    .put("likeItContentsYn", like ? "Y" : "N").put("likeItCount", likeCount(call, episode));
        }
        return Map.of("result", result);
    }

    /** 1001 without a reader, 2006 when the reader has reported the episode before. */
    static Object report(Call call) throws ApiError {
        String reader = reader(call);
        if (reader == null) {
            throw new ApiError("1001", "login required");
        }
        List<JsonNode> episodes = episodes(call);
        JsonNode episode = episodes.get(indexOf(episodes, call.intParam("episodeNo", 0)));
        String key = episode.path("titleNo").asInt() + ":" + episode.path("episodeNo").asInt() + ":" + reader;
        if (call.catalogue.store("reports").putIfAbsent(key, BooleanNode.TRUE) != null) {
            throw new ApiError("2006", "already reported");
        }
        return "reported";
    }
}
