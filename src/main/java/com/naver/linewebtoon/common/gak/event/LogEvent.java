/*
 * A usage-log record built through setters and written by getData as one JSON line into FILE_NAME.
 */
package com.naver.linewebtoon.common.gak.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One usage-log record (category, action, label at a time), stored as a JSON line in the log file.
 */
public class LogEvent extends Event implements KeyValueEvent {
    /**
     * TriggerEvent names the same file, so the trigger uploads the lines written here.
     */
    public static final String FILE_NAME = "gak_log";

    private String category;
    private String action;
    private String label;

    public LogEvent(long timestamp) {
        super(timestamp);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getFileName() {
        return FILE_NAME;
    }

    @Override
    public String getData() {
        try {
            // org.json drops a key whose value is null, so an unset category, action or label
            // leaves no key in the line.
            return new JSONObject().put("timestamp", time).put("category", category)
                    .put("action", action).put("label", label).toString();
        } catch (JSONException e) {
            // Wrapped in an unchecked exception because getData, as declared by KeyValueEvent,
            // throws no checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
