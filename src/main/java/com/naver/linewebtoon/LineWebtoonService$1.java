package com.naver.linewebtoon;

import com.naver.linewebtoon.common.config.AppPreferences;

/**
 * Waiter run on its own thread for each title load started by requestTitleData.
 */
class LineWebtoonService$1 implements Runnable {
    final LineWebtoonService service;

    LineWebtoonService$1(LineWebtoonService lineWebtoonService) {
        this.service = lineWebtoonService;
    }

    @Override
    public void run() {
        if (this.service.realtimeCache.await() && this.service.realtimeCache.isLoaded()) {
            // The cache is marked fresh before the save, so another refresh within five minutes is
            // skipped even while the save is still running.
            this.service.titleCache.store(AppPreferences.getInstance().getContentLanguage());
            this.service.saveTitleData(this.service.realtimeCache.getTitles(), this.service.realtimeCache.getGenres(), this.service.realtimeCache.getRankTitles(), this.service.realtimeCache.getConfigSnapshot(), this.service.realtimeCache.forceRefresh);
            // Cleared after the save so the next requestTitleData can start a new batch.
            this.service.realtimeCache.clear();
            return;
        }
        this.service.handler.post(new LineWebtoonService$1$1(this));
    }
}
