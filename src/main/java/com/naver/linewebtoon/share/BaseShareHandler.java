/*
 * Base class for share handlers that work through one Intent. Subclasses build it in
 * createIntent(), and share() launches it from the stored context. share() returns true only when
 * startActivity returns normally; a null intent or any exception gives false. When no activity can
 * take the intent, share() falls back to the subclass's openMarket().
 */
package com.naver.linewebtoon.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.EpisodeItem;

public abstract class BaseShareHandler implements ShareHandler {

    protected Context context;
    protected EpisodeItem episodeItem;

    public BaseShareHandler(Context context, EpisodeItem episodeItem) {
        this.context = context;
        this.episodeItem = episodeItem;
    }

    @Override
    public boolean share() {
        Intent intent = createIntent();
        if (intent != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.error(e);
                // 기기에 패키지가 설치되어있지 않을 때
                try {
                    // Failures while opening the store are only logged, so share() still returns
                    // false here.
                    openMarket();
                } catch (Exception e2) {
                    Logger.error(e2);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return false;
    }

    public abstract Intent createIntent();

    /**
     * A plain-text SEND to one app: the share title and the link.
     */
    protected Intent createSendIntent(String packageName) {
        // The text is the built title, a newline, then the link, for example "Tower - Ep. 5"
        // followed by the URL on the next line.
        return new Intent(Intent.ACTION_SEND).setPackage(packageName).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, ShareHandlerFactory.buildTitle(episodeItem) + "\n" + episodeItem.getLinkUrl())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Opens the store page given by a market URL resource.
     */
    protected void openMarket(int marketUrlRes) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the store page.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(marketUrlRes)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
