/*
 * Database task started by MainMenuFragment.onResume; the list it produces is handed to the
 * fragment's showRecentEpisodes.
 */
package com.naver.linewebtoon.base;

import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.episode.DbTask;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.util.List;

class RecentEpisodeTask extends DbTask {
    final MainMenuFragment fragment;
    RecentEpisodeTask(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    protected void onPostExecute(Object episodeList) {
        // The untyped result is cast to a list of RecentEpisode before delivery.
        deliverRecentEpisodes((List<RecentEpisode>) episodeList);
    }

    @Override
    public OrmLiteOpenHelper getDatabaseHelper() {
        // Returns null once the fragment is detached; otherwise the host activity must be an
        // OrmBaseActivity that supplies the helper.
        return fragment.isAdded() ? (OrmLiteOpenHelper) ((OrmBaseActivity) fragment.getActivity())
                .getHelper() : null;
    }

    protected void deliverRecentEpisodes(List<RecentEpisode> recentEpisodes) {
        fragment.showRecentEpisodes(recentEpisodes);
    }
}
