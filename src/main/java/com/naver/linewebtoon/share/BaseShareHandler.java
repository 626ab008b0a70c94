package com.naver.linewebtoon.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.EpisodeItem;

public abstract class BaseShareHandler implements ShareHandler {

    protected Context context;
    protected EpisodeItem episodeItem;

    public BaseShareHandler(Context context, EpisodeItem episodeItem) {
        this.context = context;
        this.episodeItem = episodeItem;
    }

    /**
     * True only when startActivity returned normally. A null intent or any failure gives false,
     * even after the store fallback has opened.
     */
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
                    // Failures here are only logged.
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

    /**
     * May return null, in which case share starts nothing.
     */
    public abstract Intent createIntent();

}
