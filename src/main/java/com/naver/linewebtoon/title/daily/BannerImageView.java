/*
 * A NetworkImageView that paints a bottom gradient shadow over the image once any bitmap has been
 * set. It can also hold a bitmap back and apply it at the next layout pass. setPendingBitmap
 * stores the bitmap and requests layout, and onLayout then applies it through setImageBitmap. A
 * later setImageUrl call cancels that.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;

public class BannerImageView extends NetworkImageView {

    private Drawable shadowDrawable;
    /**
     * Becomes true on the first setImageBitmap call; nothing in this class sets it back to false.
     */
    private boolean shadowVisible;
    private int shadowHeight;

    // 다음 onLayout에서 설정할 bitmap
    private boolean bitmapPending;
    private Bitmap pendingBitmap;

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow(context);
    }

    private void initShadow(Context context) {
        Resources resources = context.getResources();
        shadowDrawable = resources.getDrawable(R.drawable.color_gradient_banner_bottom);
        // mutate() gives this view its own drawable state, so changes to it do not reach other
        // drawables loaded from the same resource.
        shadowDrawable = shadowDrawable.mutate();
        shadowHeight = resources.getDimensionPixelSize(R.dimen.banner_shadow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowVisible) {
            // Covers a band shadowHeight pixels tall along the bottom edge. For example, a view
            // 300 pixels high with a 40 pixel shadow draws from y=260 to y=300.
            shadowDrawable.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        shadowVisible = true;
        super.setImageBitmap(bitmap);
    }

    /**
     * 다음 layout 시점에 설정될 bitmap을 지정함.
     * 
     * @param bitmap 설정할 비트맵, {@code null}이면 대기 상태로 바꾸지 않음
     */
    public void setPendingBitmap(Bitmap bitmap) {
        // A null bitmap still replaces pendingBitmap but leaves the flag as it was. If an earlier
        // call had set the flag, the next layout then applies null.
        if (bitmap != null) {
            bitmapPending = true;
        }

        pendingBitmap = bitmap;
        requestLayout();
    }

    // URL로 로딩할 때에는 대기 중인 bitmap을 설정하지 않음
    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        bitmapPending = false;
        super.setImageUrl(url, imageLoader);
    }

    /**
     * bitmapPending is not cleared here, so every later layout applies pendingBitmap again until
     * setImageUrl resets the flag.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmapPending) {
            setImageBitmap(pendingBitmap);
        }
    }
}
