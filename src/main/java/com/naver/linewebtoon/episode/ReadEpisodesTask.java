/*
 * Loads off the main thread the numbers of episodes marked read for the activity's title and title
 * type. It then hands them to the list adapter and refreshes it. loadReadEpisodeNos stores the
 * numbers in episodeNos instead of returning them, and showReadEpisodes reads that field, so the
 * display step relies on the load having run.
 */
package com.naver.linewebtoon.episode;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.episode.list.model.Episode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 읽은 회차목록을 요청하는 비동기테스크
 */
public class ReadEpisodesTask extends GenericAsyncTask {
    final EpisodeListBaseActivity activity;
    /**
     * Starts as an immutable empty list and is only ever replaced as a whole.
     */
    protected List<Integer> episodeNos = Collections.emptyList();

    public ReadEpisodesTask(EpisodeListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object runInBackground(Object[] params) throws SQLException {
        return loadReadEpisodeNos(params);
    }

    @Override
    protected void onResult(Object result) {
        showReadEpisodes((Void) result);
    }

    /**
     * 읽은회차번호들을 읽는다.
     *
     * @param params 추가 매개변수들
     */
    protected Void loadReadEpisodeNos(Object... params) throws SQLException {
        OrmLiteOpenHelper helper = (OrmLiteOpenHelper) activity.getHelper();
        Dao<Episode, String> episodeDao = helper.getEpisodeDao();
        // Matches rows on the title type's enum name, the title number and read = true; no
        // ordering is applied.
        List<Episode> episodes = episodeDao.queryBuilder().where()
            .eq("titleType", activity.getTitleType().name())
            .and().eq("titleNo", activity.getTitleNo())
            .and().eq("read", true)
            .query();

        List<Integer> result = new ArrayList<>();
        for (Episode episode : episodes) {
            result.add(episode.getEpisodeNo());
        }
        episodeNos = result;
        // Returns null; the data travels through episodeNos.
        return null;
    }

    /**
     * 읽은회차번호들을 표시한다.
     */
    protected void showReadEpisodes (Void result) {
        activity.getListAdapter().setReadEpisodeNos(episodeNos);
        // Refreshes the list so rows redraw with the new read set.
        activity.getListAdapter().notifyDataSetChanged();
    }
}
