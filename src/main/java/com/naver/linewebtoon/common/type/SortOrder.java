/*
 * Three sort choices, each holding the sort key field name, the id of the view that selects it,
 * and an index from 0 to 2 that matches declaration order.
 */
package com.naver.linewebtoon.common.type;

import com.navee.linewebtoon.R;

public enum SortOrder {

    LAST_EP_REGISTER_DATE("lastEpisodeRegisterYmdt", R.id.sort_by_date, 0),
    STAR_SCORE_AVERAGE("starScoreAverage", R.id.sort_by_starscore, 1),
    MANA("mana", R.id.sort_by_views, 2);

    String key;
    int viewId;
    int index;

    SortOrder(String key, int viewId, int index) {
        this.key = key;
        this.viewId = viewId;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public int getViewId() {
        return viewId;
    }
}
