/*
 * Shares to Twitter by opening a share URL built from a string resource and the encoded text.
 * openMarket instead opens a second URL resource filled with the same text.
 */
package com.naver.linewebtoon.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.EpisodeItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class TwitterShareHandler extends BaseShareHandler {

    final String packageName = "com.twiiter";

    private String encodedText;

    public TwitterShareHandler(Context context, EpisodeItem episodeItem) {
        super(context, episodeItem);
        // The text is encoded once here and reused by both createIntent and openMarket. Every Java
        // platform must support UTF-8, so the catch is not expected to run.
        try {
            // Twitter 작품 제목 + 타이틀 url by LINE Webtoon
            encodedText = ShareHandlerFactory.buildTitle(episodeItem) + "\n" + episodeItem.getLinkUrl() + " by LINE Webtoon";
            encodedText = URLEncoder.encode(encodedText, "UTF-8");
            encodedText = encodedText.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
        }
    }

    @Override
    public Intent createIntent() {
        // getString with a format argument places encodedText into the resource's format string.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_scheme_twitter_share, encodedText)));
    }

    @Override
    public void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.url_twitter_share, encodedText)));
        context.startActivity(intent);
    }

}
