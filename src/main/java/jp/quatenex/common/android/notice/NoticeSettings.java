/*
 * Static settings store that the app fills before making requests. Most setters write
 * package-private fields that BaseRequestData reads through the getters and that NoticeClient
 * reads directly (board, boardActivity). The debug, white-list and orientation setters instead
 * pass their value on to Logger, PreferenceUtil and AppState and keep nothing here. No setter
 * checks its value, so an unset setting stays null.
 */
package jp.quatenex.common.android.notice;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardParams;
import jp.quatenex.common.android.notice.notification.AppState;
import jp.quatenex.common.android.notice.pref.PreferenceUtil;
import jp.quatenex.common.android.notice.util.Logger;

/**
 * The library's settings, given by the app: who it is on the notice server (app name, phase, market),
 * the language and country notices and board posts are asked in, extra request parameters, the
 * screen orientation of the notice screen, the board and the activity that shows it.
 */
public class NoticeSettings {
    static String appName;
    static ServicePhase phase;
    static String language;
    static String boardLanguage;
    static String country;
    static String market;
    /**
     * Starts as an empty map, so requests work when the app never sets extra parameters.
     */
    static Map<String, String> extraParams = new HashMap<String, String>();
    static BoardParams board;
    /**
     * Must be set before NoticeClient.showBoard, which builds its intent from this class.
     */
    static Class<?> boardActivity;

    /** Debug logging on or off. */
    public static void setDebug(boolean debug) {
        Logger.setDebugEnabled(debug);
    }

    /** Whether this install is on the white list, which hides maintenance notices. */
    public static void setWhiteListed(boolean whiteListed) {
        // Stored through PreferenceUtil under "white_list" instead of in a field of this class.
        PreferenceUtil.putBoolean("white_list", whiteListed);
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setPhase(ServicePhase servicePhase) {
        phase = servicePhase;
    }

    /** The language of notices. */
    public static void setLanguage(String noticeLanguage) {
        language = noticeLanguage;
    }

    /** The language of board posts. */
    public static void setBoardLanguage(String postLanguage) {
        boardLanguage = postLanguage;
    }

    public static void setCountry(String countryCode) {
        country = countryCode;
    }

    public static void setMarket(String marketName) {
        market = marketName;
    }

    public static void setExtraParams(HashMap params) {
        // Replaces the whole map rather than merging into it; the passed map itself is kept, so
        // later changes to it show up in later requests.
        extraParams = params;
    }

    /** The requested orientation of the notice screen, -1 for none. */
    public static void setOrientation(int orientation) {
        AppState.setOrientation(orientation);
    }

    public static void setBoard(BoardParams boardParams) {
        board = boardParams;
    }

    public static void setBoardActivity(Class<?> activity) {
        boardActivity = activity;
    }

    /** The language of notices. */
    public static String getLanguage() {
        return language;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getPhase() {
        // Sent as the enum name, for example "LINE3RD"; null when no phase was set.
        return phase == null ? null : phase.name();
    }

    public static String getMarket() {
        return market;
    }

    public static String getBoardLanguage() {
        return boardLanguage;
    }

    public static String getCountry() {
        return country;
    }

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }
}
