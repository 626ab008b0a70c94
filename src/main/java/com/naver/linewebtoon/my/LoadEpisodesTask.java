/*
 * Background task that reads downloaded episodes for the current content language from the local
 * database, one per title with the newest first, and shows them in the downloads fragment.
 * doInBackground delegates to queryDownloadEpisodes, which subclasses override. onPostExecute
 * hands the result to showEpisodes on the main thread.
 */
package com.naver.linewebtoon.my;

import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.List;

class LoadEpisodesTask extends AsyncTask<Object, Void, List<DownloadEpisode>> {
    final DownloadTitleListFragment fragment;

    LoadEpisodesTask(DownloadTitleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<DownloadEpisode> doInBackground(Object... params) {
        return queryDownloadEpisodes(params);
    }

    @Override
    protected void onPostExecute(List<DownloadEpisode> episodes) {
        showEpisodes(episodes);
    }

    protected List<DownloadEpisode> queryDownloadEpisodes(Object... params) {
        // Stays null on a database error, and showEpisodes treats null as nothing to show.
        List<DownloadEpisode> episodes = null;
        try {
            Dao<DownloadEpisode, String> dao =
                ((OrmLiteOpenHelper) ((OrmBaseActivity) fragment.getActivity()).getHelper())
                    .getDownloadEpisodeDao();
            QueryBuilder<DownloadEpisode, String> queryBuilder =
                dao.queryBuilder();
            ContentLanguage language = AppPreferences.getInstance().getContentLanguage();
            queryBuilder.where().eq("contentLanguage", language.name()).and().eq("deleted", false);
            // Grouping by titleNo gives one row per title, ordered by download date with the
            // latest first.
            queryBuilder.groupBy("titleNo").orderBy("downloadDate", false).query();
            episodes = queryBuilder.query();
        } catch (Exception e) {
            Logger.error(e);
        }

        return episodes;
    }

    protected void showEpisodes(List<DownloadEpisode> episodes) {
        super.onPostExecute(episodes);
        // A failed query or a detached fragment leaves the current list as it is.
        if (episodes == null || !fragment.isAdded()) {
            return;
        }

        // The first load creates the adapter; later loads swap in the new list and notify.
        if (fragment.getListAdapter() == null) {
            fragment.setListAdapter(new DownloadedEpisodeAdapter(fragment, fragment.getActivity(),
                episodes));
        } else {
            DownloadedEpisodeAdapter adapter = (DownloadedEpisodeAdapter) fragment.getListAdapter();
            adapter.setEpisodes(episodes);
            adapter.notifyDataSetChanged();
        }

        if (fragment.getView() != null) {
            // Item clicks are wired only after the list is populated and the view exists.
            fragment.getListView().setOnItemClickListener(fragment.itemClickListener);

            // update ActionBar menu
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
