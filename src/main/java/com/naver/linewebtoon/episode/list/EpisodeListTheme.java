package com.naver.linewebtoon.episode.list;

import com.navee.linewebtoon.R;

/**
 * Theme of the episode list.
 */
public enum EpisodeListTheme {

    /**
     * White Theme
     */
    white(R.style.episodeListWhiteStyle),
    /**
     * Blue Theme
     */
    blue(R.style.episodeListBlueStyle),
    /**
     * Black Theme
     */
    black(R.style.episodeListBlackStyle);

    /**
     * Each theme carries the style resource applied to the episode list.
     */
    private EpisodeListTheme(int styleRes) {
        this.styleRes = styleRes;
    }

    private final int styleRes;

    /**
     * Returns the {@link EpisodeListTheme} corresponding to the str value, null if str is null
     * and {@link #blue} if no theme has that name.
     *
     * @param str the name of the theme to return
     * @return The matching {@link EpisodeListTheme}, null for a null name, {@link #blue} otherwise.
     */
    public static EpisodeListTheme fromName(String str) {
        EpisodeListTheme theme = null;
        try {
            // valueOf needs the exact, case-sensitive constant name, so "White" falls through to
            // blue. A null name is kept away from valueOf, which would throw on null.
            theme = str == null ? null : EpisodeListTheme.valueOf(str);
        } catch (Exception e) {
            theme = blue;
        }

        return theme;
    }

    /**
     * Returns the style resource for this theme.
     *
     * @return the style resource for this theme.
     */
    public int getStyleRes() {
        return styleRes;
    }
}
