/*
 * Builds a TitleThumbnailView from an attribute set that gives two badge drawables and their
 * offsets in px. It draws the view once on a 100 × 100 bitmap and checks the bounds each badge
 * received. The bounds are read after drawDrawables, because the test relies on drawing to place
 * them.
 */
package com.naver.linewebtoon.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.navee.linewebtoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleThumbnailViewTest {

    @Test
    public void layoutAttributesPlaceBothBadges() {
        // The px units keep the expected pixel values independent of screen density, and no left
        // offset is given for the second badge.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.firstDrawable, "@drawable/webtoon_menu_selector")
                .addAttribute(R.attr.firstLeft, "8px")
                .addAttribute(R.attr.firstTop, "3px")
                .addAttribute(R.attr.firstGap, "4px")
                .addAttribute(R.attr.secondDrawable, "@drawable/my_menu_selector")
                .addAttribute(R.attr.secondGap, "6px")
                .addAttribute(R.attr.secondTop, "5px")
                .build();
        TitleThumbnailView view = new TitleThumbnailView(RuntimeEnvironment.getApplication(), attrs);

        view.drawDrawables(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        // The first badge is 24 px wide, so the second starts at 8 + 24 + 4 + 6.
        assertEquals(8, view.firstDrawable.getBounds().left);
        // The first badge's top is firstTop as given.
        assertEquals(3, view.firstDrawable.getBounds().top);
        assertEquals(42, view.secondDrawable.getBounds().left);
        // The second badge's top comes from its own secondTop, not from the first badge.
        assertEquals(5, view.secondDrawable.getBounds().top);
    }
}
