/*
 * Adapts JsonNoticeParser to text storage: toJson renders a notice as a JSON string, and fromJson
 * parses such a string back into a notice.
 */
package jp.quatenex.common.android.notice.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns notices into JSON text and back (the form they are stored in), through a parser.
 */
public class JsonConverter<T> {
    private final JsonNoticeParser parser;

    public JsonConverter(JsonNoticeParser parser) {
        this.parser = parser;
    }

    /**
     * T must be Notification; any other value fails the cast with a ClassCastException.
     */
    public String toJson(T value) throws JSONException {
        return parser.toJson((jp.quatenex.common.android.notice.notification.model.Notification) value).toString();
    }

    @SuppressWarnings("unchecked")
    public T fromJson(String json) throws JSONException {
        // Null text gives null; malformed text or a missing id throws JSONException.
        return json == null ? null : (T) parser.parse(new JSONObject(json));
    }
}
