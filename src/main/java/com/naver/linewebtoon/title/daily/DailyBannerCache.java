/*
 * A process-wide holder, created lazily, for the daily banner list and a single BannerSlot.
 */
package com.naver.linewebtoon.title.daily;

import com.naver.linewebtoon.title.daily.model.Banner;

import java.util.Collections;
import java.util.List;

public class DailyBannerCache {

    private static DailyBannerCache instance;

    public static DailyBannerCache getInstance() {
        if (instance == null) {
            instance = new DailyBannerCache();
        }

        return instance;
    }

    private List<Banner> banners;
    private BannerSlot slot;

    /**
     * Returns an empty immutable list instead of null when no banners are stored, so callers can
     * iterate without a check.
     */
    public List<Banner> getBanners() {
        return banners == null ? Collections.<Banner> emptyList() : banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * A one-shot handoff: the stored slot is returned and cleared, so a second call returns null
     * until setSlot is called again.
     */
    public BannerSlot consumeSlot() {
        BannerSlot slot = this.slot;
        this.slot = null;
        return slot;
    }

    public void setSlot(BannerSlot slot) {
        this.slot = slot;
    }

    public void clear() {
        banners = null;
        slot = null;
    }
}
