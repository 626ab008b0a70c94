/*
 * Tests the My comics tab of the main screen: the recent, favorite and download lists, each an
 * editable list fragment inside a pager. open starts MainActivity with the menu and tab extras and
 * finds the tab's fragment by the pager's fragment tag. delete uses the activity from the last
 * open call to enter edit mode, select rows by visible position and confirm deletion. Data is
 * seeded straight into the ORMLite tables or, for favorites, through real API requests, with one
 * helper taken in setUp and released in tearDown.
 */
package com.naver.linewebtoon.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.util.DownloadDirectories;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.title.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The My comics tab of the main screen: recents, favorites and downloads with their edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MyWebtoonFragmentTest {

    /**
     * Milliseconds in a day, used to date recent reads.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private OrmLiteOpenHelper helper;
    /**
     * Set by each open call and read by delete and the login-layer test, so open must run before
     * either.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmLiteOpenHelper.class);
    }

    @After
    public void tearDown() {
        // Balances the getHelper call in setUp so the helper's reference count returns to where it
        // started.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void recentsListNewestFirstAndDeleteSelectedRows() throws Exception {
        helper.getRecentEpisodeDao().create(recent(1, "The Lantern Keeper", 3));
        helper.getRecentEpisodeDao().create(recent(2, "Skyward Blades", 0));
        helper.getRecentEpisodeDao().create(recent(3, "Kitchen Chaos", 1));
        EditableListFragment<?, ?> recents = open(MyTab.Recents);
        TestApplication.waitFor(() -> rows(recents).size() == 3);
        // Rows are newest read first: 0, 1 and then 3 days ago.
        assertEquals(Arrays.asList("Skyward Blades", "Kitchen Chaos", "The Lantern Keeper"), rows(recents));
        assertEquals("Today", text(recents, 0, R.id.my_item_event_date));
        assertEquals("3 days ago", text(recents, 2, R.id.my_item_event_date));

        // Deletes the newest and the oldest row, visible positions 0 and 2, leaving Kitchen Chaos.
        delete(recents, 0, 2);
        TestApplication.waitFor(() -> rows(recents).size() == 1);
        assertEquals(Arrays.asList("Kitchen Chaos"), rows(recents));
        assertEquals(3, helper.getRecentEpisodeDao().queryForAll().get(0).getTitleNo());
    }

    @Test
    public void favoritesWithoutSignInShowTheLoginLayer() {
        EditableListFragment<?, ?> favorites = open(MyTab.Favorites);
        View layer = favorites.getView().findViewById(R.id.require_login_layer);
        assertEquals(View.VISIBLE, layer.getVisibility());
        layer.findViewById(R.id.login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started too, so started intents are skipped until the login
        // screen's intent is found or none remain.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    @Test
    public void favoritesWithSignInListAndRemoveOnTheServer() {
        TestApplication.signIn();
        // Favorites are added through the same server APIs the app uses, two webtoons and one
        // challenge title.
        addFavorite(R.id.api_favorite_item_add, 1);
        addFavorite(R.id.api_favorite_item_add, 2);
        addFavorite(R.id.api_challenge_favorite_add, 1001);
        EditableListFragment<?, ?> favorites = open(MyTab.Favorites);
        assertEquals(View.GONE, favorites.getView().findViewById(R.id.require_login_layer).getVisibility());
        TestApplication.waitFor(() -> rows(favorites).size() == 3);
        assertEquals(Arrays.asList("Paper Planets", "Skyward Blades", "The Lantern Keeper"), rows(favorites));

        delete(favorites, 1);
        TestApplication.waitFor(() -> rows(favorites).size() == 2);
        assertEquals(Arrays.asList("Paper Planets", "The Lantern Keeper"), rows(favorites));
        delete(favorites, 0, 1);
        TestApplication.waitFor(() -> rows(favorites).isEmpty());
    }

    @Test
    public void deletingADownloadedTitleRemovesItsRowsAndFiles() throws Exception {
        File kept = download(8, 1, "Kitchen Chaos");
        File deleted = download(7, 1, "Moonlit Letters");
        download(7, 2, "Moonlit Letters");
        EditableListFragment<?, ?> downloads = open(MyTab.Downloads);
        TestApplication.waitFor(() -> rows(downloads).size() == 2);
        // The row is found by name, since the order of downloaded titles is not asserted.
        delete(downloads, rows(downloads).indexOf("Moonlit Letters"));
        TestApplication.waitFor(() -> rows(downloads).size() == 1);
        assertEquals(Arrays.asList("Kitchen Chaos"), rows(downloads));
        for (DownloadEpisode episode : helper.getDownloadEpisodeDao().queryForAll()) {
            // Deleting a title marks all its episodes as deleted and keeps their rows; the other
            // title's rows stay unmarked.
            assertEquals(episode.getTitleNo() == 7, episode.isDeleted());
        }
        // The title's page files are removed from disk, while the other title's files stay.
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
    }

    /** Starts the main screen on the My comics tab with the given page, as the download notification does. */
    private EditableListFragment<?, ?> open(MyTab tab) {
        // The menu and tab extras select the My menu and the given tab, the same way the download
        // notification opens it.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("select_menu", "MY").putExtra("select_tab", tab.name())).setup().get();
        MyWebtoonFragment my = (MyWebtoonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Fragments in a fragment pager adapter are tagged android:switcher:pagerId:position, so
        // the tab's ordinal finds its fragment.
        String tag = "android:switcher:" + R.id.my_content_pager + ":" + tab.ordinal();
        TestApplication.waitFor(() -> my.getChildFragmentManager().findFragmentByTag(tag) != null
                && my.getContentPager().getCurrentItem() == tab.ordinal());
        return (EditableListFragment<?, ?>) my.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Adds a title to the member's favorites on the server, as its episode list's button does. */
    private static void addFavorite(int api, int titleNo) {
        // The request callback stores the server's reply; waiting until it is non-null makes the
        // favorite exist before the list is opened.
        AtomicReference<Boolean> added = new AtomicReference<>();
        RequestManager.getInstance().add(new ApiRequest<>(ApiUrls.getUrl(api, titleNo), Boolean.class, added::set));
        TestApplication.waitFor(() -> added.get() != null);
    }

    /** Selects the rows in edit mode, taps delete and confirms. */
    private void delete(EditableListFragment<?, ?> list, int... positions) {
        shadowOf(activity).clickMenuItem(R.id.menu_edit);
        ListView rows = list.getListView();
        for (int position : positions) {
            // Positions are child indexes of the ListView, which match adapter positions only
            // while the list is scrolled to the top.
            rows.performItemClick(rows.getChildAt(position), position, position);
        }
        list.getActionMode().getCustomView().findViewById(R.id.edit_delete_btn).performClick();
        // Confirms the delete in the alert dialog, which actually performs the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads titles from the laid-out child views only, so rows scrolled out of view are not
     * counted.
     */
    private static List<String> rows(EditableListFragment<?, ?> list) {
        List<String> titles = new ArrayList<>();
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.my_item_title)).getText().toString());
        }
        return titles;
    }

    private static String text(EditableListFragment<?, ?> list, int row, int id) {
        return ((TextView) list.getListView().getChildAt(row).findViewById(id)).getText().toString();
    }

    private static RecentEpisode recent(int titleNo, String name, int daysAgo) {
        RecentEpisode episode = new RecentEpisode();
        episode.setTitleNo(titleNo);
        episode.setEpisodeNo(1);
        episode.setTitleName(name);
        // One extra minute is subtracted, so even a read of 0 days ago is in the past; daysAgo 3
        // gives now minus 3 days and 1 minute.
        episode.setReadDate(new Date(System.currentTimeMillis() - daysAgo * DAY - 60000));
        return episode;
    }

    /** A downloaded episode as the downloader leaves it: its row and its page file. */
    private File download(int titleNo, int episodeNo, String name) throws Exception {
        DownloadEpisode episode = new DownloadEpisode();
        episode.setId(titleNo, episodeNo);
        episode.setTitleNo(titleNo);
        episode.setEpisodeNo(episodeNo);
        episode.setTitleName(name);
        episode.setDownloadDate(new Date());
        episode.setContentLanguage("EN");
        helper.getDownloadEpisodeDao().create(episode);
        // The page file goes under the title's download directory as episodeNo/1.jpg; the
        // directories are created first, and createNewFile must return true, proving the file did
        // not exist yet.
        File page = new File(DownloadDirectories.getTitleDirectory(RuntimeEnvironment.getApplication(), titleNo), episodeNo + "/1.jpg");
        page.getParentFile().mkdirs();
        assertTrue(page.createNewFile());
        return page;
    }
}
