/*
 * fromString matches names ignoring case, so "opened" gives OPENED; null or any other text gives
 * null, which callers must handle.
 */
package jp.quatenex.common.android.notice.notification.model;

/**
 * Publication state of a notice; only OPENED notices are shown. Unknown or missing states give null.
 */
public enum NoticeStatus {
    OPENED, CLOSED;

    public static NoticeStatus fromString(String status) {
        for (NoticeStatus value : values()) {
            if (value.name().equalsIgnoreCase(status)) {
                return value;
            }
        }
        return null;
    }
}
