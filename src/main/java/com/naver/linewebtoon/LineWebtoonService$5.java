package com.naver.linewebtoon;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreTitle;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Writes one title load in a single transaction: the titles and genres are stored or updated, and
 * the weekday, genre and ranking rows are rebuilt from this load. A forced refresh (the content
 * language changed) first drops the titles and genres of the previous language.
 */
class LineWebtoonService$5 implements Callable<Void> {
    final LineWebtoonService service;
    final boolean forceRefresh;
    final OrmLiteOpenHelper helper;
    final List<Title> titles;
    final List<Genre> genres;
    final List<RankTitle> rankTitles;

    LineWebtoonService$5(LineWebtoonService service, boolean forceRefresh, OrmLiteOpenHelper helper,
            List<Title> titles, List<Genre> genres, List<RankTitle> rankTitles) {
        this.service = service;
        this.forceRefresh = forceRefresh;
        this.helper = helper;
        this.titles = titles;
        this.genres = genres;
        this.rankTitles = rankTitles;
    }

    @Override
    public Void call() throws SQLException {
        Dao<Title, Integer> titleDao = helper.getTitleDao();
        Dao<DayTitle, Integer> dayTitleDao = helper.getDayTitleDao();
        Dao<GenreTitle, Integer> genreTitleDao = helper.getGenreTitleDao();
        Dao<Genre, String> genreDao = helper.getGenreDao();
        Dao<RankTitle, Integer> rankTitleDao = helper.getRankTitleDao();

        dayTitleDao.deleteBuilder().delete();
        genreTitleDao.deleteBuilder().delete();
        rankTitleDao.deleteBuilder().delete();
        if (forceRefresh) {
            titleDao.deleteBuilder().delete();
            genreDao.deleteBuilder().delete();
        }
        for (Title title : titles) {
            titleDao.createOrUpdate(title);
            // day holds a Weekday name, as the daily screen queries it
            for (String day : title.getWeekday() == null ? new String[0] : title.getWeekday()) {
                dayTitleDao.create(new DayTitle(day, title));
            }
            genreTitleDao.create(new GenreTitle(title.getRepresentGenre(), title));
        }
        for (Genre genre : genres) {
            genreDao.createOrUpdate(genre);
        }
        for (RankTitle rankTitle : rankTitles) {
            rankTitleDao.createOrUpdate(rankTitle);
        }
        return null;
    }
}
