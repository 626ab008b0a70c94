/*
 * Shares an episode through the Tencent QQ SDK instead of an Intent, so it implements ShareHandler
 * directly. share() builds a Bundle with the title, shortened summary, link and image URL, then
 * passes it to shareToQQ with a listener whose callbacks do nothing. It returns true as soon as
 * that call returns, whatever the outcome; openMarket() does nothing.
 */
package com.naver.linewebtoon.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.episode.item.EpisodeItem;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

class QqShareHandler implements ShareHandler {

    private Context context;
    private EpisodeItem episodeItem;

    public QqShareHandler(Context context, EpisodeItem episodeItem) {
        this.context = context;
        this.episodeItem = episodeItem;
    }

    @Override
    public boolean share() {
        Tencent qqSDK = Tencent.createInstance(context.getString(R.string.qzone_app_id), context);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", ShareHandlerFactory.buildTitle(episodeItem));
        params.putString("summary", ShareHandlerFactory.buildDescription(episodeItem));
        params.putString("targetUrl", episodeItem.getLinkUrl());
        // The episode thumbnail is a path appended to the configured image server base.
        params.putString("imageUrl", AppPreferences.getInstance().getImageServer() + episodeItem.getThumbnail());

        // shareToQQ needs an Activity, so this handler must be built with an Activity context; any
        // other context makes the cast throw ClassCastException.
        qqSDK.shareToQQ((Activity) context, params, new IUiListener() {

            @Override
            public void onCancel() {
                // 취소
            }

            @Override
            public void onComplete(Object object) {
                // 성공
            }

            @Override
            public void onError(UiError error) {
                // 실패
            }
        });
        return true;
    }

    @Override
    public void openMarket() {
        // do nothing
    }

}
