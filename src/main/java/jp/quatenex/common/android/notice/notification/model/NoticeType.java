/*
 * fromString matches names ignoring case, so "ForceUpdate" gives forceupdate; null and unknown
 * text both fall back to undefined, never null.
 */
package jp.quatenex.common.android.notice.notification.model;

/**
 * The kinds of notice. A type the server sends that is not listed here is undefined.
 */
public enum NoticeType {
    page, banner, system, update, forceupdate, maintenance, undefined;

    public static NoticeType fromString(String type) {
        for (NoticeType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return undefined;
    }
}
