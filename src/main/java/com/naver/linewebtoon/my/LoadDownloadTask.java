/*
 * Queries the downloaded episodes of one title in the background and hands them to its list
 * fragment. Results are sorted by episode number, highest first. They land in a new adapter on the
 * first load, or replace the data of the existing one.
 */
package com.naver.linewebtoon.my;

import com.j256.ormlite.stmt.QueryBuilder;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.DownloadEpisodeQuery;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.List;

class LoadDownloadTask extends DownloadEpisodeQuery {

    final DownloadEpisodeListFragment fragment;

    LoadDownloadTask(DownloadEpisodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void configureQuery(QueryBuilder<DownloadEpisode, String> builder) {
        // Passing false means descending, so the highest episode number comes first.
        builder.orderBy("episodeNo", false);
    }

    @Override
    protected void onDataLoaded(List<DownloadEpisode> episodes) {
        // Delivery is skipped when the fragment is detached, because there is then no activity to
        // show the list.
        if (fragment.isAdded()) {
            if (fragment.getListAdapter() == null) {
                fragment.setListAdapter(new DownloadEpisodeAdapter(fragment, fragment.getActivity(), episodes));
            } else {
                DownloadEpisodeAdapter adapter = (DownloadEpisodeAdapter) fragment.getListAdapter();
                adapter.setEpisodes(episodes);
                adapter.notifyDataSetChanged();
            }

            // The options menu is rebuilt so its items can reflect the new list.
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected OrmLiteOpenHelper getDatabaseHelper() {
        return ((OrmBaseActivity<OrmLiteOpenHelper>) fragment.getActivity()).getHelper();
    }
}
