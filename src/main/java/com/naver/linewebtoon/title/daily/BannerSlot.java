/*
 * Carries one banner together with its bitmap and list position, to be handed between screens
 * through DailyBannerCache. The banner has a setter only.
 */
package com.naver.linewebtoon.title.daily;

import android.graphics.Bitmap;

import com.naver.linewebtoon.title.daily.model.Banner;

public class BannerSlot {

    private Banner banner;
    private Bitmap bitmap;
    private int position;

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
