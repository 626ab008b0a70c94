package com.naver.linewebtoon.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app start asks besides the title data: the server clock (plain-text milliseconds) and
 * the Thai attendance promotion. Each user (the NeoID account of the session, else "guest") is
 * marked present on the days they open the promotion page; seven days complete the attendance.
 */
public class AppApi {

    static final int ATTENDANCE_DAYS = 7;
    private static final Map<String, Set<String>> attendance = new ConcurrentHashMap<>();

    static void register(LocalApiServer routes, HttpServer server) {
        routes.api("/app/promotion/info", AppApi::promotionInfo);
        server.createContext("/clock/time", exchange -> LocalApiServer.send(exchange, 200, "text/plain", String.valueOf(System.currentTimeMillis())));
        server.createContext("/web/promotion/attendance/", AppApi::attendancePage);
    }

    /** The event is held for the Thai content only; other languages get no event. */
    static Object promotionInfo(Call call) {
        if (!"th".equals(call.language())) {
            return Map.of();
        }
        JsonNode account = NeoIdApi.account(call.cookie("NEO_SES"));
        String user = account == null ? "guest" : account.path("id").asText();
        Set<String> days = days(user);
        return Map.of("thai_attendance_event", Map.of("isTodayVisited", days.contains(LocalDate.now().toString()),
                "isCompleted", days.size() >= ATTENDANCE_DAYS, "status", "OPEN",
                "url", LocalApiServer.HOST + "/web/promotion/attendance/" + user));
    }

    /** Marks the user of the path present today; its links are the ones the app's page viewer acts on. */
    static void attendancePage(HttpExchange exchange) throws IOException {
        String user = exchange.getRequestURI().getPath().substring("/web/promotion/attendance/".length());
        Set<String> days = days(user);
        days.add(LocalDate.now().toString());
        String query = exchange.getRequestURI().getQuery();
        boolean signedIn = query != null && query.contains("accessToken=");
        LocalApiServer.send(exchange, 200, "text/html", "<html><body><h3>Attendance: " + Math.min(days.size(), ATTENDANCE_DAYS)
                + " of " + ATTENDANCE_DAYS + " days</h3>"
                + (signedIn ? "" : "<p><a href=\"/member/login\">Log in</a></p>")
                + "<p><a href=\"/promotion/thaiAttendanceEventClose\">Close</a></p>"
                + "<p><a href=\"/promotion/thaiAttendanceEventSevenDaysClose\">Do not show for 7 days</a></p></body></html>");
    }

    private static Set<String> days(String user) {
        return attendance.computeIfAbsent(user, key -> ConcurrentHashMap.newKeySet());
    }
}
