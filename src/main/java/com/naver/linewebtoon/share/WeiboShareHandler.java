/*
 * Directs the base class's send intent to the Weibo app's package. Without the app, it opens the
 * store page taken from a string resource.
 */
package com.naver.linewebtoon.share;

import android.content.Context;
import android.content.Intent;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.item.EpisodeItem;

/**
 * Shares the title and link to the Weibo app; without the app, opens its store page.
 */
class WeiboShareHandler extends BaseShareHandler {

    public WeiboShareHandler(Context context, EpisodeItem episodeItem) {
        super(context, episodeItem);
    }

    @Override
    public Intent createIntent() {
        return createSendIntent("com.sina.weibo");
    }

    @Override
    public void openMarket() {
        openMarket(R.string.url_scheme_weibo_market);
    }
}
