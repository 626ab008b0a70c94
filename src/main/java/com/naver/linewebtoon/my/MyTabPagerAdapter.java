/*
 * Supplies one page fragment per MyTab position: 0 is recents, 1 is favorites and 2 is downloads.
 * The count and titles come from the enum, so its order must match the switch in getItem. When the
 * pager makes a different page primary, any action mode still open on the previous page is
 * finished. This way edit mode never carries over after a swipe.
 */
package com.naver.linewebtoon.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class MyTabPagerAdapter extends FragmentPagerAdapter {
    final MyWebtoonFragment owner;
    private EditableListFragment primaryFragment;

    public MyTabPagerAdapter(MyWebtoonFragment fragment, FragmentManager fm) {
        super(fm);
        this.owner = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ret;

        switch (position) {
            case 0:
                ret = new RecentEpisodeFragment();
                break;
            case 1:
                ret = new FavoriteListFragment();
                break;
            case 2:
                ret = new DownloadTitleListFragment();
                break;
            // Positions outside the switch fall back to a recents page.
            default:
                ret = new RecentEpisodeFragment();
        }

        return ret;
    }

    @Override
    public int getCount() {
        return MyTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the enum directly, so the position and the enum order must match.
        MyTab tab = MyTab.values()[position];
        return owner.getString(tab.titleRes);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // It only finishes when the primary object really changes; re-reporting the same page
        // leaves its action mode open.
        if (primaryFragment != null && primaryFragment != object && primaryFragment.getActionMode() != null) {
            primaryFragment.getActionMode().finish();
        }

        // The cast requires every page the pager shows to be an EditableListFragment.
        primaryFragment = (EditableListFragment) object;
    }
}
