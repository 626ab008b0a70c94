/*
 * Supplies the two pages of the viewer tutorial to ViewerTutorialActivity's pager. Tapping page
 * one moves to page two, and its close button ends the activity. Any tap on page two ends the
 * activity. It uses the activity's package-visible pager field and showTutorialContainer, so the
 * pager must be assigned before page one is tapped.
 */
package com.naver.linewebtoon.episode;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;

public class TutorialPagerAdapter extends PagerAdapter {
    final ViewerTutorialActivity activity;

    public TutorialPagerAdapter(ViewerTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Exactly two pages, matching the two cases in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by their root view, which instantiateItem returns as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = null;
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.viewer_tutorial_first, collection, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.pager.setCurrentItem(1, true);
                    }
                });
                view.findViewById(R.id.close_tutorial).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
                collection.addView(view, 0);
                // The first container is revealed when page one is built; container two is
                // revealed by the activity's listener when position 1 is selected.
                activity.showTutorialContainer(R.id.tutorial_viewer_container1);
                break;
            case 1:
                view = inflater.inflate(R.layout.viewer_tutorial_second, collection, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
                // Added at index 0 of the pager like page one, with the view itself returned as
                // the key.
                collection.addView(view, 0);
                break;
        }
        return view;
    }
}
