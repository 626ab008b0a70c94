/*
 * Maps a ShareTarget to its handler and builds the title and description strings that several
 * handlers share.
 */
package com.naver.linewebtoon.share;

import android.content.Context;

import com.naver.linewebtoon.common.util.StringUtils;
import com.naver.linewebtoon.episode.item.EpisodeItem;

public class ShareHandlerFactory {

    public static ShareHandler create(Context context, ShareTarget shareTarget, EpisodeItem episodeItem) throws ShareException {
        // Switching on a null shareTarget throws NullPointerException before any case is checked.
        switch (shareTarget) {
            case line:
                return new LineShareHandler(context, episodeItem);
            case facebook:
                return new FacebookShareHandler(context, episodeItem);
            case twitter:
                return new TwitterShareHandler(context, episodeItem);
            case renren:
                return new RenrenShareHandler(context, episodeItem);
            case qq:
                return new QqShareHandler(context, episodeItem);
            case weibo:
                return new WeiboShareHandler(context, episodeItem);
            case wechat:
                return new WechatShareHandler(context, episodeItem);
            default:
                // Any target value without a case above ends here; the dialog catches and logs
                // this exception.
                throw new ShareException("Unsupported SNS : " + shareTarget);
        }
    }

    /**
     * Returns the title alone when the episode title is null or empty by StringUtils.isEmpty, and
     * otherwise "Title - Episode"; for example, "Tower" and "Ep. 5" give "Tower - Ep. 5".
     */
    public static String buildTitle(EpisodeItem episodeItem) {
        String shareTitle = episodeItem.getTitleName();
        if (!StringUtils.isEmpty(episodeItem.getEpisodeTitle())) {
            shareTitle += " - " + episodeItem.getEpisodeTitle();
        }
        return shareTitle;
    }

    /**
     * A synopsis longer than 20 characters is cut to its first 20 plus "...", so a 25-character
     * synopsis becomes 23 characters. Null and shorter synopses pass through unchanged.
     */
    public static String buildDescription(EpisodeItem episodeItem) {
        String description = episodeItem.getSynopsis();
        if (description != null && description.length() > 20) {
            description = description.substring(0, 20) + "...";
        }
        return description;
    }

}
