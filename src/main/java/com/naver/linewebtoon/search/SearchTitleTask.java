/*
 * Searches the local title table off the main thread and hands the list back to SearchActivity.
 * Titles whose name matches come first, ordered by name. Titles matched only by writing or picture
 * author follow, also ordered by name, skipping any whose titleNo is already in the list. On a
 * database error the result is null, and onPostExecute clears the activity's task reference before
 * passing the result to applyWebtoonResult.
 */
package com.naver.linewebtoon.search;

import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class SearchTitleTask extends AsyncTask<String, Void, List<Title>> {
    final SearchActivity activity;

    SearchTitleTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected List<Title> doInBackground(String... params) {
        return queryTitles(params);
    }

    @Override
    protected void onPostExecute(List<Title> searchResults) {
        showResults(searchResults);
    }

    protected List<Title> queryTitles(String... params) {
        List<Title> searchResults = null;
        try {
            // The first argument is used as the LIKE pattern exactly as given, so any % wildcards
            // must already be in it, and a backslash escapes a literal % or _.
            String query = params[0];
            Dao<Title, Integer> dao = activity.getHelper().getTitleDao();
            QueryBuilder<Title, Integer> queryBuilder = dao.queryBuilder();
            Where<Title, Integer> where = queryBuilder.where();
            where.raw("titleName LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, query));

            queryBuilder.orderBy("titleName", true);
            searchResults = queryBuilder.query();

            if (searchResults == null) {
                searchResults = new ArrayList<Title>();
            }

            // 작가 이름으로 검색한 결과 중 제목 검색에 없는 작품만 추가
            queryBuilder.reset();
            where = queryBuilder.where();
            where.raw("writingAuthorName LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, query))
                    .or()
                    .raw("pictureAuthorName LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, query));

            // reset() also cleared the ordering, so it is set again for the author query.
            queryBuilder.orderBy("titleName", true);
            List<Title> authorSearchResults = queryBuilder.query();
            if (authorSearchResults != null) {
                for(Title searchResult : authorSearchResults) {
                    // Deduplication is by titleNo, so a title that matches both by name and by
                    // author appears once, in its name-match place.
                    int titleNo = searchResult.getTitleNo();
                    if(!activity.containsTitle(searchResults, titleNo)) {
                        searchResults.add(searchResult);
                    }
                }
            }
        } catch (SQLException e) {
            Logger.error(e);
            searchResults = null;
        }
        return searchResults;
    }

    protected void showResults(List<Title> searchResults) {
        super.onPostExecute(searchResults);
        activity.searchTask = null;

        activity.applyWebtoonResult(searchResults);
    }
}
