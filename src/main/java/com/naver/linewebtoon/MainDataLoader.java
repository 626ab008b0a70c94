/*
 * Gathers four asynchronous results for the main screen (titles, genres, rankings and banners)
 * behind a latch with a count of four. reset() must run first: it makes the latch, records the
 * current content language and clears the old lists. Each on*Result callback stores its list when
 * the payload is complete and counts down once either way; banners go straight to DailyBannerCache
 * instead. A caller blocks in await() until all four callbacks arrive or the timeout passes, then
 * checks isLoaded(), which also fails if the language changed since reset().
 */
package com.naver.linewebtoon;

import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.title.daily.DailyBannerCache;
import com.naver.linewebtoon.title.daily.model.Banner;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreResult;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleResult;
import com.naver.linewebtoon.title.rank.model.RankResult;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class MainDataLoader {

    /**
     * The language in effect at reset(); isLoaded() compares it by reference with the current one,
     * so switching language mid-load marks the lists as stale.
     */
    private ContentLanguage configSnapshot;

    private CountDownLatch loadLatch;

    private List<Title> titles;
    private List<RankTitle> rankTitles;
    private List<Genre> genres;
    boolean forceRefresh;

    void reset(boolean forceRefresh) {
        // The count of 4 matches the four callbacks; if one never fires, await() waits until the
        // timeout.
        this.loadLatch = new CountDownLatch(4);
        this.configSnapshot = AppPreferences.getInstance().getContentLanguage();
        this.titles = null;
        this.genres = null;
        this.rankTitles = null;
        this.forceRefresh = forceRefresh;
    }

    public boolean await() {
        try {
            // False means the wait timed out or was interrupted.
            return loadLatch.await(LineWebtoonService.loadTimeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.error(e);
        }
        return false;
    }

    public void onTitleResult(TitleResult titleResult) {
        // A null at any level leaves titles null so isLoaded() stays false, but the latch still
        // counts down so await() is not held up.
        if (titleResult == null || titleResult.getTitleList() == null || titleResult.getTitleList().getTitles() == null) {
            countDown();
        } else {
            titles = titleResult.getTitleList().getTitles();
            countDown();
        }
    }

    public void onGenreResult(GenreResult genreResult) {
        if (genreResult == null || genreResult.getGenreList() == null || genreResult.getGenreList().getGenres() == null) {
            countDown();
        } else {
            genres = genreResult.getGenreList().getGenres();
            countDown();
        }
    }

    public void onRankResult(RankResult rankResult) {
        if (rankResult == null || rankResult.getTopRanking() == null || rankResult.getTopRanking().getRankList() == null) {
            countDown();
        } else {
            rankTitles = rankResult.getTopRanking().getRankList();
            countDown();
        }
    }

    public void onBannerResult(List<Banner> bannerList) {
        DailyBannerCache.getInstance().setBanners(bannerList);
        countDown();
    }

    /**
     * Before the first reset() there is no latch, so callbacks store data but count nothing.
     */
    private void countDown() {
        if (loadLatch != null) {
            loadLatch.countDown();
        }
    }

    /**
     * True from reset() until the fourth countDown; false before any reset().
     */
    public boolean isLoading() {
        return loadLatch != null && loadLatch.getCount() > 0;
    }

    public boolean isLoaded() {
        return configSnapshot == AppPreferences.getInstance().getContentLanguage()
                && titles != null && rankTitles != null && genres != null;
    }

    public List<Title> getTitles() {
        return titles;
    }

    public List<RankTitle> getRankTitles() {
        return rankTitles;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public ContentLanguage getConfigSnapshot() {
        return configSnapshot;
    }

    /**
     * Drops the lists but keeps the latch and snapshot, so isLoaded() turns false while
     * isLoading() is unchanged.
     */
    public void clear() {
        titles = null;
        genres = null;
        rankTitles = null;
    }

}
