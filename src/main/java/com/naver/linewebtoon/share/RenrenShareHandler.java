/*
 * Builds the Renren share Intent, trying a package-targeted intent first and an intent aimed at a
 * fixed activity in another package second. Both carry the same text: the title with " | LINE
 * Webtoon", the shortened synopsis and the link, on three lines.
 */
package com.naver.linewebtoon.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.util.PackageUtils;
import com.naver.linewebtoon.episode.item.EpisodeItem;

class RenrenShareHandler extends BaseShareHandler {

    public RenrenShareHandler(Context context, EpisodeItem episodeItem) {
        super(context, episodeItem);
    }

    @Override
    public Intent createIntent() {
        String shareText = ShareHandlerFactory.buildTitle(episodeItem) + " | LINE Webtoon"
                + "\n" + ShareHandlerFactory.buildDescription(episodeItem)
                + "\n" + episodeItem.getLinkUrl();
        Intent renrenIntent = new Intent();
        renrenIntent.setPackage("com.renren.mobile.android");
        renrenIntent.setAction(Intent.ACTION_SEND);
        renrenIntent.setType("text/plain");
        renrenIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        renrenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When isIntentAvailable accepts the first intent, it is used. Otherwise the
        // explicit-component intent is returned without a check. If that activity is missing too,
        // the base share() catches ActivityNotFoundException and opens the store page.
        if (PackageUtils.isIntentAvailable(context, renrenIntent)) {
            return renrenIntent;
        }

        renrenIntent = new Intent();
        renrenIntent.setComponent(new ComponentName("com.renren.xiaonei.android", "com.renren.xiaonei.android.publisher.InputPublisherActivity"));
        renrenIntent.setAction(Intent.ACTION_SEND);
        renrenIntent.setType("text/plain");
        renrenIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        renrenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return renrenIntent;
    }

    @Override
    public void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_scheme_renren_market)));
        context.startActivity(intent);
    }

}
