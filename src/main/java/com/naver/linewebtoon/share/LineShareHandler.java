/*
 * Shares an episode to LINE by opening its URL scheme with percent-encoded text appended. When no
 * app takes that intent, it sends the user to the store URL instead.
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

class LineShareHandler extends BaseShareHandler {

    public LineShareHandler(Context context, EpisodeItem episodeItem) {
        super(context, episodeItem);
    }

    @Override
    public Intent createIntent() {
        String encodedText = null;
        try {
            // line 전용 인코딩 수행
            encodedText = "[LINE Webtoon]\n" + ShareHandlerFactory.buildTitle(episodeItem) + "\n" + episodeItem.getLinkUrl();
            // URLEncoder turns spaces into "+", and the next line rewrites them as %20; for
            // example "A B" becomes "A+B" and then "A%20B". A literal plus is already %2B, so the
            // rewrite leaves it alone.
            encodedText = URLEncoder.encode(encodedText, "UTF-8");
            encodedText = encodedText.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_scheme_line_share) + encodedText));
    }

    @Override
    public void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_scheme_line_market)));
        context.startActivity(intent);
    }

}
