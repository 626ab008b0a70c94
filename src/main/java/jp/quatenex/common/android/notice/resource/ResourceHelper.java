/*
 * Resolves each name at call time with Resources.getIdentifier in the host app's own package, so
 * the app's resources, not the library's, decide the text.
 */
package jp.quatenex.common.android.notice.resource;

import android.content.Context;

import jp.quatenex.common.android.notice.NoticeContextHolder;

/**
 * The library's texts and settings, looked up by name among the app's string resources, where they
 * carry the prefix "lan_" (e.g. "later" is R.string.lan_later). An unknown name gives itself back.
 */
public class ResourceHelper {
    public static String getString(String name) {
        Context context = NoticeContextHolder.getContext();
        int id = context.getResources().getIdentifier("lan_" + name, "string", context.getPackageName());
        // getIdentifier gives 0 when no resource of that name and type exists.
        return id == 0 ? name : context.getString(id);
    }
}
