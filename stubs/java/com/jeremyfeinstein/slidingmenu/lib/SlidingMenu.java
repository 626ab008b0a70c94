/*
 * Stand-in for the sliding menu library's menu view (no registry serves it), with the members the
 * app calls: a menu (the behind view) lying on the left under the content (the above view). Opening
 * slides the content right by the menu width, closing slides it back; the opened and closed
 * listeners run when the slide ends. A tap on the content beside an open menu closes it. Swipes do
 * not open the menu here: only toggling does.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private static final int SLIDE_MILLIS = 250;

    private View behind;
    private View above;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private boolean open;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** The side of the menu: only the left (0) is made here. */
    public void setMode(int mode) {
    }

    /** How a touch on the content opens the menu: never here, only toggling opens it. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** Width of the shadow along the content's left edge, from a dimension resource. */
    public void setShadowWidthRes(int dimenResId) {
        shadowWidth = getResources().getDimensionPixelSize(dimenResId);
    }

    /** The shadow drawable. */
    public void setShadowDrawable(int drawableResId) {
        shadow = getResources().getDrawable(drawableResId);
    }

    /** Width of the open menu, from a dimension resource. */
    public void setBehindWidthRes(int dimenResId) {
        behindWidth = getResources().getDimensionPixelSize(dimenResId);
        if (behind != null) {
            behind.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
        }
    }

    /** How far the menu is faded while it is covered: 0 not at all, 1 fully. */
    public void setFadeDegree(float degree) {
        // Degrees outside 0 to 1 are kept as given in this stub, whereas the library rejects them
        // with an IllegalStateException.
        fadeDegree = degree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setMenu(View view) {
        behind = view;
        behind.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void toggle() {
        if (open) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        open = true;
        behind.setVisibility(VISIBLE);
        slideTo(behind.getWidth() > 0 ? behind.getWidth() : behindWidth);
    }

    /** Closes the menu; the closed listener runs after the slide, even when it was closed. */
    public void showContent() {
        open = false;
        slideTo(0);
    }

    private void slideTo(final int x) {
        ValueAnimator slide = ValueAnimator.ofFloat(above.getTranslationX(), x).setDuration(SLIDE_MILLIS);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                above.setTranslationX(offset);
                behind.setAlpha(1 - fadeDegree * (1 - offset / Math.max(1, behind.getWidth())));
                invalidate();
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (x > 0) {
                    if (openedListener != null) openedListener.onOpened();
                } else {
                    behind.setVisibility(INVISIBLE);
                    if (closedListener != null) closedListener.onClosed();
                }
            }
        });
        slide.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return open && event.getX() >= above.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (open && event.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return open;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int edge = (int) above.getTranslationX();
        if (shadow != null && edge > 0) {
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }
}
