/*
 * Lists the share destinations, each tying a share button's view id to a URL suffix and an
 * upper-case label that share logging uses. fromButtonId scans the constants in declaration order
 * and returns the first whose button id matches, or null when none does, so callers must handle
 * null for unknown buttons.
 */
package com.naver.linewebtoon.share;

import com.navee.linewebtoon.R;

/**
 * 공유 대상 종류
 * 
 */
public enum ShareTarget {

    line(R.id.share_line_image_button, ".line", "LINE"),
    facebook(R.id.share_facebook_image_button, ".fb", "FACEBOOK"),
    twitter(R.id.share_twitter_image_button, ".tw", "TWITTER"),
    renren(R.id.share_renren_image_button, ".rr", "RENREN"),
    qq(R.id.share_qq_image_button, ".qq", "QQ"),
    weibo(R.id.share_weibo_image_button, ".sw", "WEIBO"),
    wechat(R.id.share_wechat_button, ".wc", "WECHAT");

    private int buttonId;
    private String urlSuffix;
    private String label;

    private ShareTarget(int buttonId, String urlSuffix, String label) {
        this.buttonId = buttonId;
        this.urlSuffix = urlSuffix;
        this.label = label;
    }

    public String getUrlSuffix() {
        return urlSuffix;
    }

    public boolean matchesButtonId(int buttonId) {
        return this.buttonId == buttonId;
    }

    public static ShareTarget fromButtonId(int buttonId) {
        for (ShareTarget targetType : values()) {
            if (targetType.matchesButtonId(buttonId))
                return targetType;
        }
        // Reached for any id not bound to a constant.
        return null;
    }

    public String getLabel() {
        return label;
    }
}
