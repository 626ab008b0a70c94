/*
 * Aims the base class's send intent at the Facebook app by its package name. Without the app, it
 * falls back to a store page whose scheme comes from a string resource.
 */
package com.naver.linewebtoon.share;

import android.content.Context;
import android.content.Intent;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.item.EpisodeItem;

/**
 * Shares the title and link to the Facebook app; without the app, opens its store page.
 */
class FacebookShareHandler extends BaseShareHandler {

    public FacebookShareHandler(Context context, EpisodeItem episodeItem) {
        super(context, episodeItem);
    }

    @Override
    public Intent createIntent() {
        return createSendIntent("com.facebook.katana");
    }

    @Override
    public void openMarket() {
        openMarket(R.string.url_scheme_facebook_market);
    }
}
