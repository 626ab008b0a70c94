package jp.quatenex.common.android.notice.h;

import jp.quatenex.common.android.notice.resource.ResourceHelper;

/**
 * The resource lookup under the facade's short name.
 */
public class b {
    public static String a(String name) {
        return ResourceHelper.getString(name);
    }
}
