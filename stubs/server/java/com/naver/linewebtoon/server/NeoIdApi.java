package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the NeoID sign-in server (/neoid/...): trades a sign-in provider's token for a
 * NeoID session token kept in memory, revokes it, and answers the finish page of the SDK's in-app
 * browser. The SDK sends no URL signature and reads its own JSON {"rtn_cd","rtn_msg","rtn_data"},
 * not the API envelope. An account is made on the first login of a provider user (snsUserId, else
 * the provider token) and is no member until the app signs it up.
 */
public class NeoIdApi implements HttpHandler {

    private static final List<String> PROVIDERS = Arrays.asList("line", "facebook", "twitter", "weibo");
    /** Accounts by provider and provider user. */
    private static final Map<String, ObjectNode> accounts = new ConcurrentHashMap<>();
    /** Accounts by NeoID session token. */
    private static final Map<String, ObjectNode> sessions = new ConcurrentHashMap<>();

    /** The account (snsCd, id, idNo, snsNick, isMember) of a session token, or null. */
    public static ObjectNode account(String token) {
        return token == null ? null : sessions.get(token);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, null);
            ObjectNode reply = Catalogue.JSON.createObjectNode().put("rtn_cd", "0").put("rtn_msg", "success");
            switch (exchange.getRequestURI().getPath()) {
                case "/neoid/tokenLogin":
                    tokenLogin(call, reply);
                    break;
                case "/neoid/revokeToken":
                    sessions.remove(call.param("token"));
                    break;
                case "/neoid/finish":
                    // the end of a web sign-in: the session its cookie names
                    session(call.cookie("NEO_SES"), account(call.cookie("NEO_SES")), reply);
                    break;
                default:
                    LocalApiServer.send(exchange, 404, "text/plain", "");
                    return;
            }
            LocalApiServer.send(exchange, 200, "application/json; charset=UTF-8", Catalogue.JSON.writeValueAsBytes(reply));
        } finally {
            exchange.close();
        }
    }

    private static void tokenLogin(Call call, ObjectNode reply) {
        String snsCd = call.param("snsCd");
        String snsToken = call.param("snsToken");
        if (snsToken == null || snsToken.isEmpty()) {
            reply.put("rtn_cd", "910").put("rtn_msg", "parameter error");
        } else if (!PROVIDERS.contains(snsCd)) {
            reply.put("rtn_cd", "220").put("rtn_msg", "invalid sns code");
        } else {
            String user = call.param("snsUserId") == null ? snsToken : call.param("snsUserId");
            ObjectNode account = accounts.computeIfAbsent(snsCd + ":" + user, key -> {
                String idNo = String.valueOf(accounts.size() + 1);
                return Catalogue.JSON.createObjectNode().put("snsCd", snsCd).put("id", snsCd + "_" + idNo)
                        .put("idNo", idNo).put("snsNick", snsCd + " reader " + idNo).put("isMember", "false");
            });
            String token = UUID.randomUUID().toString();
            sessions.put(token, account);
            session(token, account, reply);
        }
    }

    private static void session(String token, ObjectNode account, ObjectNode reply) {
        if (account == null) {
            reply.put("rtn_cd", "920").put("rtn_msg", "no authority");
        } else {
            reply.set("rtn_data", account.deepCopy().put("access_token", token).put("token_type", "bearer"));
        }
    }
}
