/*
 * Full-screen viewer tutorial with two swipeable pages and a two-dot indicator. onCreate inflates
 * the layout, attaches TutorialPagerAdapter and swaps the indicator images on each page change.
 * Selecting page two also reveals the second tutorial container. showTutorialContainer is shared
 * with the adapter, which reveals the first container, and onClickClose finishes the activity from
 * a view click.
 */
package com.naver.linewebtoon.episode;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.navee.linewebtoon.R;

public class ViewerTutorialActivity extends Activity {
    /**
     * Package-visible so the adapter can move to page two.
     */
    ViewPager pager;
    ImageView indicatorPage1;
    ImageView indicatorPage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewer_tutorial);

        // The two indicator images are swapped between fill and empty as pages change.
        indicatorPage1 = (ImageView) findViewById(R.id.tutorial_indicator_page_1);
        indicatorPage2 = (ImageView) findViewById(R.id.tutorial_indicator_page_2);

        pager = (ViewPager) findViewById(R.id.tutorial_pager);
        pager.setAdapter(new TutorialPagerAdapter(this));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page two reveals a container; going back to page one only swaps the dots,
                // and revealed views stay visible.
                if (position == 1) {
                    showTutorialContainer(R.id.tutorial_viewer_container2);
                    indicatorPage1.setImageResource(R.drawable.tutorial_indicator_empty);
                    indicatorPage2.setImageResource(R.drawable.tutorial_indicator_fill);
                } else {
                    indicatorPage1.setImageResource(R.drawable.tutorial_indicator_fill);
                    indicatorPage2.setImageResource(R.drawable.tutorial_indicator_empty);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    final void showTutorialContainer(int resId) {
        ViewGroup group = (ViewGroup) findViewById(resId);
        // A layout without the given container is ignored.
        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        // Makes each direct child visible; deeper descendants keep their own visibility.
        for (int i = 0; i < count; i++) {
            group.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    public void onClickClose(@SuppressWarnings("unused") View v) {
        finish();
    }
}
