package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The favorite titles of each signed-in user (the NeoID session of the NEO_SES cookie), kept in
 * the catalogue's "favorites" store as {"titleNo":n,"webtoonType":"WEBTOON"|"CHALLENGE"} in the
 * order added. Every favorites call (list, add, remove, status) goes through this one store.
 */
public class Favorites {

    /** The user's favorites; ApiError 1001 (log in) without a session. */
    static ArrayNode of(Call call) throws ApiError {
        ObjectNode account = NeoIdApi.account(call.cookie("NEO_SES"));
        if (account == null) {
            throw new ApiError("1001", "login required");
        }
        return (ArrayNode) call.catalogue.store("favorites")
                .computeIfAbsent(account.path("id").asText(), user -> Catalogue.JSON.createArrayNode());
    }

    public static boolean contains(Call call, String webtoonType, int titleNo) throws ApiError {
        ArrayNode favorites = of(call);
        synchronized (favorites) {
            return indexOf(favorites, webtoonType, titleNo) >= 0;
        }
    }

    public static void add(Call call, String webtoonType, int titleNo) throws ApiError {
        ArrayNode favorites = of(call);
        synchronized (favorites) {
            if (indexOf(favorites, webtoonType, titleNo) < 0) {
                favorites.addObject().put("titleNo", titleNo).put("webtoonType", webtoonType);
            }
        }
    }

    public static void remove(Call call, String webtoonType, int titleNo) throws ApiError {
        ArrayNode favorites = of(call);
        synchronized (favorites) {
            int index = indexOf(favorites, webtoonType, titleNo);
            if (index >= 0) {
                favorites.remove(index);
            }
        }
    }

    public static void removeAll(Call call) throws ApiError {
        ArrayNode favorites = of(call);
        synchronized (favorites) {
            favorites.removeAll();
        }
    }

    /** The user's favorite titles of the call's language, newest first, each with its webtoonType. */
    public static List<JsonNode> titles(Call call) throws ApiError {
        ArrayNode favorites = of(call);
        List<JsonNode> titles = new ArrayList<>();
        synchronized (favorites) {
            for (Iterator<JsonNode> it = favorites.elements(); it.hasNext(); ) {
                JsonNode favorite = it.next();
                String list = "CHALLENGE".equals(favorite.path("webtoonType").asText()) ? "challenge_titles" : "titles";
                for (JsonNode title : call.catalogue.where(list, "titleNo", favorite.path("titleNo").asInt())) {
                    if (title.path("language").asText().equals(call.language())) {
                        titles.add(0, ((ObjectNode) title.deepCopy()).put("webtoonType", favorite.path("webtoonType").asText()));
                    }
                }
            }
        }
        return titles;
    }

    private static int indexOf(ArrayNode favorites, String webtoonType, int titleNo) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).path("titleNo").asInt() == titleNo
                    && favorites.get(i).path("webtoonType").asText().equals(webtoonType)) {
                return i;
            }
        }
        return -1;
    }
}
