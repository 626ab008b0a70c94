/*
 * Delayed task that shows the hosting activity's action bar again if it is hidden, doing nothing
 * once the fragment is no longer added.
 */
package com.naver.linewebtoon.title.rank;

import android.app.ActionBar;

class ActionBarShowRunnable implements Runnable {

    final TopRatedFragment fragment;

    ActionBarShowRunnable(TopRatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Because the task runs after a delay, the fragment may already be detached, and
        // getActivity would then be null.
        if (!fragment.isAdded()) {
            return;
        }

        ActionBar actionBar = fragment.getActivity().getActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
    }

}
