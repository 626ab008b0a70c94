/*
 * Reads notices and unified answers from org.json objects and writes a notice back under the same
 * keys. parseData walks the unified answer, calling parse for each notice, parseNewCount for the
 * count and parseError for each part's error. Missing optional keys fall back to 0, false or null
 * rather than failing.
 */
package jp.quatenex.common.android.notice.json;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.error.ErrorInfo;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NotificationResult;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the notice server's JSON to the models and a notice back to JSON. The keys are the models'
 * field names.
 */
public class JsonNoticeParser {

    public Notification parse(JSONObject json) throws JSONException {
        Notification notice = new Notification();
        // id is the only required key: getLong throws JSONException when it is missing, which
        // fails the whole parse.
        notice.setId(json.getLong("id"));
        // Missing numbers give 0 and missing booleans false; the text fields use null as the
        // fallback.
        notice.setRevision(json.optLong("revision"));
        notice.setStatus(json.optString("status", null));
        notice.setType(json.optString("type", null));
        notice.setTitle(json.optString("title", null));
        notice.setBody(json.optString("body", null));
        notice.setImmediately(json.optBoolean("immediately"));
        notice.setFormat(json.optInt("format"));
        notice.setContentUrl(json.optString("contentUrl", null));
        notice.setLinkUrl(json.optString("linkUrl", null));
        notice.setOpen(json.optLong("open"));
        notice.setClose(json.optLong("close"));
        notice.setBtnType(json.optInt("btnType"));
        notice.setStartupOnly(json.optBoolean("startupOnly"));
        notice.setRepeat(json.optBoolean("repeat"));
        notice.setMarketAppLink(json.optString("marketAppLink", null));
        notice.setInterval(json.optInt("interval"));
        // With no targets array the notice keeps targets null; an empty array gives an empty list.
        JSONArray targets = json.optJSONArray("targets");
        if (targets != null) {
            List<NotificationTarget> list = new ArrayList<NotificationTarget>();
            for (int i = 0; i < targets.length(); i++) {
                JSONObject item = targets.getJSONObject(i);
                NotificationTarget target = new NotificationTarget();
                target.setType(item.optString("type", null));
                // condition falls back to the empty string, unlike type and value, which fall back
                // to null.
                target.setCondition(item.optString("condition", ""));
                target.setValue(item.optString("value", null));
                list.add(target);
            }
            notice.setTargets(list);
        }
        return notice;
    }

    public JSONObject toJson(Notification notice) throws JSONException {
        // org.json's put drops a key whose value is null, so a null status, type or URL is left
        // out and parse reads it back as null. Status is written as its enum name, so "opened"
        // goes out as "OPENED"; getStatus ignores case, so it still reads back as the same status.
        JSONObject json = new JSONObject()
                .put("id", notice.getId())
                .put("revision", notice.getRevision())
                .put("status", notice.getStatus() == null ? null : notice.getStatus().name())
                .put("type", notice.type)
                .put("title", notice.getTitle())
                .put("body", notice.getBody())
                .put("immediately", notice.isImmediately())
                .put("format", notice.getFormat())
                .put("contentUrl", notice.getContentUrl())
                .put("linkUrl", notice.getLinkUrl())
                .put("open", notice.getOpen())
                .put("close", notice.getClose())
                .put("btnType", notice.getBtnType())
                .put("startupOnly", notice.isStartupOnly())
                .put("repeat", notice.isRepeat())
                .put("marketAppLink", notice.getMarketAppLink())
                .put("interval", notice.getInterval());
        // Targets are written only when the list is non-null; each target type is written by its
        // enum name and left out when null.
        if (notice.getTargets() != null) {
            JSONArray targets = new JSONArray();
            for (NotificationTarget target : notice.getTargets()) {
                targets.put(new JSONObject().put("type", target.getType() == null ? null : target.getType().name())
                        .put("condition", target.getCondition()).put("value", target.getValue()));
            }
            json.put("targets", targets);
        }
        return json;
    }

    /** A unified answer: {"notifications":{..},"newCount":{"count":n}} and an error object per part. */
    public UnifiedNoticesData parseData(JSONObject json) throws JSONException {
        // Each part is optional: a missing notifications or newCount object leaves that field
        // null, and a missing error object gives a null error.
        UnifiedNoticesData data = new UnifiedNoticesData();
        JSONObject notifications = json.optJSONObject("notifications");
        if (notifications != null) {
            data.notifications = new NotificationResult();
            // Header values are copied as given; count is not derived from the list length.
            data.notifications.setLastRv(notifications.optLong("lastRv"));
            data.notifications.setCount(notifications.optInt("count"));
            data.notifications.setTimestamp(notifications.optLong("timestamp"));
            data.notifications.setInternal(notifications.optBoolean("internal"));
            List<Notification> list = new ArrayList<Notification>();
            JSONArray items = notifications.optJSONArray("notifications");
            // A missing inner array gives an empty list, never null; one notice without an id
            // throws and fails the whole answer.
            for (int i = 0; items != null && i < items.length(); i++) {
                list.add(parse(items.getJSONObject(i)));
            }
            data.notifications.setNotifications(list);
        }
        JSONObject newCount = json.optJSONObject("newCount");
        if (newCount != null) {
            data.newCount = parseNewCount(newCount);
        }
        // Errors are read independently of the data, so one part can carry both data and an error.
        data.notificationError = parseError(json.optJSONObject("notificationError"));
        data.newCountError = parseError(json.optJSONObject("newCountError"));
        return data;
    }

    /**
     * Never returns null; a missing count gives 0.
     */
    public NewCount parseNewCount(JSONObject json) {
        NewCount newCount = new NewCount();
        newCount.setCount(json.optInt("count"));
        return newCount;
    }

    private ErrorInfo parseError(JSONObject json) {
        // No error object means no error, so callers can test the field for null.
        if (json == null) {
            return null;
        }
        ErrorInfo error = new ErrorInfo();
        error.code = json.optString("code");
        error.message = json.optString("message");
        return error;
    }
}
