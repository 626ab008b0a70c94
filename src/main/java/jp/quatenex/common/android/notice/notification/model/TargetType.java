/*
 * fromString ignores case, so "appver" gives appVer; unlike NoticeType, an unknown or null name
 * gives null.
 */
package jp.quatenex.common.android.notice.notification.model;

/**
 * What a notice target compares: the app version or the OS version.
 */
public enum TargetType {
    appVer, osVer;

    public static TargetType fromString(String type) {
        for (TargetType value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }
}
