/*
 * Supplies one BannerImageView page per Banner for a ViewPager and its icon indicator. A page
 * shows a pending bitmap if one was handed in for its position, used once and then cleared.
 * Otherwise it loads the fragment's image base URL plus the banner's image path through the shared
 * Volley loader. Tapping a page opens the linked title's episode list or else the link URL, and
 * logs the tap with a 1-based position. Each page keeps its position as its view tag so
 * getItemPosition can refresh it in place.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.daily.model.Banner;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.Collections;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    final DailyScheduleFragment fragment;
    private List<Banner> banners;

    /**
     * This bitmap is shown at one position instead of loading from the network, and the first
     * instantiateItem call for that position consumes it.
     */
    private BannerSlot pendingBanner;

    public BannerPagerAdapter(DailyScheduleFragment fragment, List<Banner> banners) {
        this.fragment = fragment;
        this.banners = banners;
        // A null list becomes an empty list, so getCount gives 0 and getBanner gives null.
        if (this.banners == null) {
            this.banners = Collections.emptyList();
        }
    }

    public void setPendingBanner(BannerSlot pendingBanner) {
        this.pendingBanner = pendingBanner;
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        BannerImageView bannerImage = (BannerImageView) fragment.inflater.inflate(R.layout.page_banner, view, false);
        if (pendingBanner != null && position == pendingBanner.getPosition()) {
            bannerImage.setPendingBitmap(pendingBanner.getBitmap());
            pendingBanner = null;
        } else {
            bannerImage.setDefaultImageResId(R.drawable.offline_big_banner_image);
            if (getBanner(position) != null) {
                bannerImage.setImageUrl(fragment.imageBaseUrl + getBanner(position).getImageUrl(), ImageCacheManager.getInstance().getVolleyImageLoader());
            }
        }
        // Index 0 inserts the page first in the container's child order.
        view.addView(bannerImage, 0);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Banner banner = getBanner(position);
                if(banner != null) {
                    int titleNo = banner.getLinkTitleNo();
                    // A title number of zero or less means no title link, so the link URL is tried
                    // next, and with neither the tap does nothing. If starting the view intent
                    // throws, the exception is swallowed and no tap is logged.
                    if (titleNo > 0) {
                        ((MainActivity) fragment.getActivity()).openEpisodeList(titleNo, null);
                        NClickStats.getInstance().sendWithParams("dsd.blist", String.valueOf(position+1), String.valueOf(titleNo));
                    } else if(!TextUtils.isEmpty(banner.getLinkUrl())){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLinkUrl()));
                            fragment.startActivity(intent);
                            NClickStats.getInstance().sendWithParams("dsd.blist", String.valueOf(position+1), "");
                        }catch (Exception e){
                        }
                    }
                }
            }
        });
        bannerImage.setTag(position);

        return bannerImage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.circle_indicator;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    public Banner getBanner(int position) {
        // Positions at or past the end give null, which every caller here treats as no banner.
        return banners != null && banners.size() > position ? banners.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        BannerImageView banner = (BannerImageView) object;
        // Returning the stored position instead of POSITION_NONE keeps the existing view after
        // notifyDataSetChanged. Its image is reloaded for whatever banner now sits at that index.
        int position = (Integer) banner.getTag();
        if (getBanner(position) != null) {
            banner.setImageUrl(fragment.imageBaseUrl + getBanner(position).getImageUrl(), ImageCacheManager.getInstance().getVolleyImageLoader());
        }
        return position;
    }
}
