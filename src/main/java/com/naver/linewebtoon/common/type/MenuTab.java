/*
 * Defines six main menu tabs, each pairing a title string resource, a selector drawable for its
 * icon and a tracking code. The values are fixed per constant and only read through getters.
 */
package com.naver.linewebtoon.common.type;

import com.navee.linewebtoon.R;

public enum MenuTab {

    DAILY(R.string.daily, R.drawable.webtoon_menu_selector, "mnb.daily"),
    TOP_RATED(R.string.top_rated, R.drawable.top_rated_menu_selector, "mnb.top"),
    GENRE(R.string.genres, R.drawable.genre_menu_selector, "mnb.genres"),
    CHALLENGE_LEAGUE(R.string.challenge_league, R.drawable.challenge_menu_selector, "mnb.challenge"),
    MY(R.string.my_webtoon, R.drawable.my_menu_selector, "mnb.my"),
    SETTING(R.string.setting, R.drawable.setting_menu_selector, "mnb.set"),
    ;

    private final int titleResId;
    private final int iconResId;
    /**
     * Short dotted code per tab, such as mnb.daily for DAILY.
     */
    private final String trackingCode;

    private MenuTab(int titleResId, int iconResId, String trackingCode) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.trackingCode = trackingCode;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTrackingCode() {
        return trackingCode;
    }
}
