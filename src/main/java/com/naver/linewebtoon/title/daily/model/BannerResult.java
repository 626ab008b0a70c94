/*
 * Two-level bean that mirrors the nesting of the banner list reply, so the reply can be mapped
 * into it field by field through the setters.
 */
package com.naver.linewebtoon.title.daily.model;

import java.util.List;

/**
 * Answer of the banner list call: {"topBanner":{"bannerList":[..]}}.
 */
public class BannerResult {
    private TopBanner topBanner;

    public TopBanner getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(TopBanner topBanner) {
        this.topBanner = topBanner;
    }

    public static class TopBanner {
        private List<Banner> bannerList;

        /**
         * Null when the reply has no bannerList key; the stored list itself is returned, not a
         * copy.
         */
        public List<Banner> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<Banner> bannerList) {
            this.bannerList = bannerList;
        }
    }
}
