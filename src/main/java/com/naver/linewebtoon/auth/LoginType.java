/*
 * Lists the sign-in providers, each carrying an icon resource, a label resource and a flag for
 * whether it is shareable. parseType turns a stored or passed name back into a constant.
 */
package com.naver.linewebtoon.auth;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;

public enum LoginType {
    line(R.drawable.ic_share_to_line, R.string.login_type_line, true),
    facebook(R.drawable.facebook_icon, R.string.login_type_facebook, false),
    twitter(R.drawable.twitter_icon, R.string.login_type_twitter, false),
    weibo(R.drawable.ic_share_weibo, R.string.login_type_weibo, true);
    private final int iconResId;
    private final int labelResId;
    private final boolean shareable;

    private LoginType(int iconResId, int labelResId, boolean shareable) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
        this.shareable = shareable;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public boolean isShareable() {
        return shareable;
    }

    /**
     * The name must match a constant exactly, case included. valueOf throws for an unknown name
     * and for null, and both are logged and turned into a null return, so callers must check the
     * result.
     */
    public static LoginType parseType(String name) {
        LoginType loginType;
        try {
            loginType = LoginType.valueOf(name);
        } catch (Exception ex) {
            Logger.warn(ex);
            loginType = null;
        }
        return loginType;
    }
}
