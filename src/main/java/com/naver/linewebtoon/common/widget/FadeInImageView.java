/*
 * A NetworkImageView that plays the platform fade-in animation on every non-null bitmap it is
 * given.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that fades in each loaded bitmap.
 */
public class FadeInImageView extends NetworkImageView {

    public FadeInImageView(Context context) {
        super(context);
    }

    public FadeInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The null check means clearing the image doesn't fade. Every non-null bitmap fades,
        // including ones served from cache.
        if (bm != null) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }
}
