/*
 * Opens the linewebtoon.db SQLite database through ORMLite, creates its nine entity tables on
 * first install, and migrates older schemas step by step. It also hands out one lazily created DAO
 * per entity. onUpgrade runs every block whose version is above the installed one, in ascending
 * order, and some blocks fetch DAOs from this same helper while upgrading. The DAO fields are
 * shared cache state: getters fill them on first use, close clears them, and deleteContentData
 * wipes content tables through them inside one transaction.
 */
package com.naver.linewebtoon.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.model.ImageInfo;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreTitle;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Android용 Database Helper
 */
public class OrmLiteOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = OrmLiteOpenHelper.class.getName();

    /**
     * Schema versions, one per migration block in onUpgrade; each block runs when the installed
     * version is below its constant.
     */
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    private static final int VERSION_4 = 4;
    private static final int VERSION_5 = 5;
    private static final int VERSION_6 = 6;

    private static final int VERSION_7 = 7;
    private static final int VERSION_8 = 8;
    // 버전이 바뀔 때마다 onUpgrade에 DB Upgrade를 위한 코드 추가
    private static final int VERSION = VERSION_8;

    private static final String DB_NAME = "linewebtoon.db";

    /**
     * Each DAO field starts null and is filled by its getter on first call, then reused until
     * close resets it.
     */
    private Dao<Title, Integer> titleDao = null;
    private Dao<DayTitle, Integer> dayTitleDao = null;
    private Dao<GenreTitle, Integer> genreTitleDao = null;
    private Dao<Episode, String> episodeDao = null;
    private Dao<ImageInfo, Integer> imageInfoDao = null;
    private Dao<DownloadEpisode, String> downloadEpisodeDao = null;
    private Dao<RecentEpisode, Integer> recentEpisodeDao = null;
    private Dao<Genre, String> genreDao = null;
    private Dao<RankTitle, Integer> rankTitleDao = null;

    public OrmLiteOpenHelper(Context context) {
        // Passing a null cursor factory uses SQLite's default cursors; VERSION decides whether
        // onCreate or onUpgrade runs when the database is first opened.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // Only runs for a fresh install, so it must create every table the current entity classes
        // need; if one createTable fails, the later ones in this list are skipped and the error is
        // only logged.
        try {
            TableUtils.createTable(connectionSource, Title.class);
            TableUtils.createTable(connectionSource, DayTitle.class);
            TableUtils.createTable(connectionSource, GenreTitle.class);
            TableUtils.createTable(connectionSource, Genre.class);
            TableUtils.createTable(connectionSource, Episode.class);
            TableUtils.createTable(connectionSource, DownloadEpisode.class);
            TableUtils.createTable(connectionSource, ImageInfo.class);
            TableUtils.createTable(connectionSource, RecentEpisode.class);
            TableUtils.createTable(connectionSource, RankTitle.class);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Blocks are cumulative and ordered: a database at version 3, for example, skips the 2 and
        // 3 blocks and runs those for 4, 5, 6, 7 and 8 in turn.
        if (oldVersion < VERSION_2) {
            try {
                // If this statement throws, the table rebuilds and the episodeSeq copy below are
                // skipped and the error is only logged.
                database.execSQL("drop table genrecode");

                TableUtils.dropTable(connectionSource, DayTitle.class, true);
                TableUtils.dropTable(connectionSource, GenreTitle.class, true);
                TableUtils.createTable(connectionSource, Genre.class);
                TableUtils.createTable(connectionSource, RankTitle.class);
                TableUtils.createTable(connectionSource, DayTitle.class);
                TableUtils.createTable(connectionSource, GenreTitle.class);

                /* episodeNo를 episodeSeq로 복사 */
                getDownloadEpisodeDao().updateRaw("UPDATE 'DownloadEpisode' SET episodeSeq = episodeNo");

            } catch (SQLException e) {
                /* Do not care */
                Logger.error(e);
            }
        }
        if (oldVersion < VERSION_3) {
            try {
                // Dropping and recreating Title discards its rows rather than migrating them.
                TableUtils.dropTable(connectionSource, Title.class, true);
                TableUtils.createTable(connectionSource, Title.class);
            } catch (SQLException e) {
                /* Do not care */
                Logger.error(e);
            }
        }

        if (oldVersion < VERSION_4) {
            // These ALTER statements sit outside any try, so a failure here propagates out of
            // onUpgrade instead of being logged like the table rebuilds.
            database.execSQL("alter table Episode add bgmDownloadUrl VARCHAR");
            database.execSQL("alter table DownloadEpisode add bgmDownloadUrl VARCHAR");
            database.execSQL("alter table DownloadEpisode add bgmPath VARCHAR");
        }

        if (oldVersion < VERSION_5) {
            database.execSQL("alter table DownloadEpisode add bgmPlayImageUrl VARCHAR");
            database.execSQL("alter table DownloadEpisode add bgmPlaySortOrder INTEGER");
        }

        // Rebuilds the five title-listing tables from their current entity classes, emptying them;
        // Episode, DownloadEpisode, ImageInfo and RecentEpisode keep their rows.
        if (oldVersion < VERSION_6) {
            try {
                TableUtils.dropTable(connectionSource, Title.class, true);
                TableUtils.dropTable(connectionSource, Genre.class, true);
                TableUtils.dropTable(connectionSource, RankTitle.class, true);
                TableUtils.dropTable(connectionSource, DayTitle.class, true);
                TableUtils.dropTable(connectionSource, GenreTitle.class, true);

                TableUtils.createTable(connectionSource, Title.class);
                TableUtils.createTable(connectionSource, Genre.class);
                TableUtils.createTable(connectionSource, RankTitle.class);
                TableUtils.createTable(connectionSource, DayTitle.class);
                TableUtils.createTable(connectionSource, GenreTitle.class);
            } catch (SQLException e) {
                /* Do not care */
                Logger.error(e);
            }
        }

        // The columns must be added before the backfill below, since the update filters on and
        // writes titleType; existing rows start with NULL there.
        if (oldVersion < VERSION_7) {
            database.execSQL("alter table Episode add titleType VARCHAR");
            database.execSQL("alter table RecentEpisode add titleType VARCHAR");

            try {
                // Every RecentEpisode row whose titleType is NULL becomes WEBTOON, stored as the
                // enum name string.
                final UpdateBuilder<RecentEpisode, Integer> updateBuilder = getRecentEpisodeDao().updateBuilder();
                updateBuilder.where().isNull("titleType");
                updateBuilder.updateColumnValue("titleType", TitleType.WEBTOON.name());
                getRecentEpisodeDao().update(updateBuilder.prepare());
            } catch (SQLException e) {
                Logger.error(e);
            }
        }

        // Episode got its titleType column in the version 7 block, which on older databases has
        // already run by this point; this fills its NULL values with WEBTOON the same way.
        if (oldVersion < VERSION_8) {
            try {
                final UpdateBuilder<Episode, String> updateBuilder = getEpisodeDao().updateBuilder();
                updateBuilder.where().isNull("titleType");
                updateBuilder.updateColumnValue("titleType", TitleType.WEBTOON.name());
                getEpisodeDao().update(updateBuilder.prepare());
            } catch (SQLException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Lazily creates the Title DAO and turns on ORMLite's object cache, so repeated lookups of the
     * same id can return the same cached instance.
     */
    public Dao<Title, Integer> getTitleDao() throws SQLException {
        if (titleDao == null) {
            titleDao = getDao(Title.class);
            titleDao.setObjectCache(true);
        }
        return titleDao;
    }

    public Dao<DayTitle, Integer> getDayTitleDao() throws SQLException {
        if (dayTitleDao == null) {
            dayTitleDao = getDao(DayTitle.class);
            dayTitleDao.setObjectCache(true);
        }
        return dayTitleDao;
    }

    public Dao<GenreTitle, Integer> getGenreTitleDao() throws SQLException {
        if (genreTitleDao == null) {
            genreTitleDao = getDao(GenreTitle.class);
            genreTitleDao.setObjectCache(true);
        }
        return genreTitleDao;
    }

    public Dao<Genre, String> getGenreDao() throws SQLException {
        if (genreDao == null) {
            genreDao = getDao(Genre.class);
            genreDao.setObjectCache(true);
        }
        return genreDao;
    }

    /**
     * Unlike the title, genre and rank DAOs, the episode-side DAOs here are created without an
     * object cache.
     */
    public Dao<Episode, String> getEpisodeDao() throws SQLException {
        if (episodeDao == null) {
            episodeDao = getDao(Episode.class);
        }
        return episodeDao;
    }

    public Dao<ImageInfo, Integer> getImageInfoDao() throws SQLException {
        if (imageInfoDao == null) {
            imageInfoDao = getDao(ImageInfo.class);
        }
        return imageInfoDao;
    }

    public Dao<DownloadEpisode, String> getDownloadEpisodeDao() throws SQLException {
        if (downloadEpisodeDao == null) {
            downloadEpisodeDao = getDao(DownloadEpisode.class);
        }
        return downloadEpisodeDao;
    }

    public Dao<RecentEpisode, Integer> getRecentEpisodeDao() throws SQLException {
        if (recentEpisodeDao == null) {
            recentEpisodeDao = getDao(RecentEpisode.class);
        }
        return recentEpisodeDao;
    }

    public Dao<RankTitle, Integer> getRankTitleDao() throws SQLException {
        if (rankTitleDao == null) {
            rankTitleDao = getDao(RankTitle.class);
            rankTitleDao.setObjectCache(true);
        }
        return rankTitleDao;
    }

    /**
     * Clears every row from eight tables inside a single ORMLite transaction, so an exception in
     * any delete rolls back all of them and is then only logged; DownloadEpisode is not in the
     * list, so its rows survive.
     */
    public void deleteContentData() {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws SQLException {
                    getTitleDao().deleteBuilder().delete();// title
                    getEpisodeDao().deleteBuilder().delete();// episode
                    getDayTitleDao().deleteBuilder().delete();// dayTitle
                    getGenreTitleDao().deleteBuilder().delete();// genreTitle
                    getGenreDao().deleteBuilder().delete();// genre
                    getRecentEpisodeDao().deleteBuilder().delete();// recent
                    // episode
                    getImageInfoDao().deleteBuilder().delete();// imageInfo
                    getRankTitleDao().deleteBuilder().delete();// rankTitle
                    return null;
                }

            });
        } catch (SQLException e) {
            /* do not care */
            Logger.error(e);
        }
    }

    @Override
    public void close() {
        // Closing the connection source first, then dropping every cached DAO, makes the next
        // getter call fetch a DAO again instead of reusing one bound to the closed source.
        super.close();

        titleDao = null;
        dayTitleDao = null;
        genreTitleDao = null;
        genreDao = null;
        episodeDao = null;
        imageInfoDao = null;
        downloadEpisodeDao = null;
        recentEpisodeDao = null;
        rankTitleDao = null;
    }

}
