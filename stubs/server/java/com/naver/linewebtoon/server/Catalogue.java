package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data: every stubs/server/data/NAME.json is loaded once as a JSON array under NAME
 * (titles, genres, banners ...), plus in-memory stores that calls fill as they go (per device or
 * user). Adding a file adds a list; handlers pick from it. A title whose totalServiceEpisodeCount
 * runs past its entries in episodes.json gets the rest made from its last entry.
 */
public class Catalogue {

    static final ObjectMapper JSON = new ObjectMapper();

    final File dir;
    private final Map<String, ArrayNode> lists = new HashMap<>();
    private final Map<String, Map<String, JsonNode>> stores = new ConcurrentHashMap<>();

    Catalogue(File dir) throws IOException {
        this.dir = dir;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            lists.put(file.getName().replace(".json", ""), (ArrayNode) JSON.readTree(file));
        }
        for (String titles : new String[] {"titles", "challenge_titles"}) {
            for (JsonNode title : list(titles)) {
                addEpisodes(title.path("titleNo").asInt(), title.path("totalServiceEpisodeCount").asInt());
            }
        }
    }

    /** Episodes numbered on from the title's last entry up to count, a week apart. */
    private void addEpisodes(int titleNo, int count) {
        List<JsonNode> episodes = where("episodes", "titleNo", titleNo);
        for (int episodeNo = episodes.size() + 1; !episodes.isEmpty() && episodeNo <= count; episodeNo++) {
            JsonNode last = episodes.get(episodes.size() - 1);
            ObjectNode episode = last.deepCopy();
            episode.put("episodeNo", episodeNo).put("episodeSeq", episodeNo).put("episodeTitle", "Episode " + episodeNo)
                    .put("exposureDate", last.path("exposureDate").asLong() + (episodeNo - episodes.size()) * 604800000L);
            lists.get("episodes").add(episode);
        }
    }

    /** Every entry of a list. */
    public List<JsonNode> list(String name) {
        List<JsonNode> result = new ArrayList<>();
        lists.getOrDefault(name, JSON.createArrayNode()).forEach(result::add);
        return result;
    }

    /** The entries whose field has the given value, compared as text. */
    public List<JsonNode> where(String name, String field, Object value) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode node : list(name)) {
            if (node.path(field).asText().equals(String.valueOf(value))) {
                result.add(node);
            }
        }
        return result;
    }

    /** A named in-memory store (kept while the server runs), e.g. devices by push id. */
    public Map<String, JsonNode> store(String name) {
        return stores.computeIfAbsent(name, key -> new ConcurrentHashMap<>());
    }
}
