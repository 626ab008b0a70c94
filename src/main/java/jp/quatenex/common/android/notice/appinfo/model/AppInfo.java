package jp.quatenex.common.android.notice.appinfo.model;

/**
 * The app-information part of a unified notice answer. This app asks for none, so it carries no fields.
 */
public class AppInfo {
}
