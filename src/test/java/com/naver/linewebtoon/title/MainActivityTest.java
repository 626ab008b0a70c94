package com.naver.linewebtoon.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.type.Weekday;
import com.naver.linewebtoon.title.daily.DailyScheduleFragment;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.genre.model.GenreTitle;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;
import com.naver.linewebtoon.title.genre.GenreFragment;
import com.naver.linewebtoon.title.rank.TopRatedFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen against the local server: the daily schedule, the sliding menu, Back, links,
 * and the Top rated and Genres tabs. The database starts empty, so each screen loads the titles
 * through the daily schedule's Retry page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** The database helper outlives a test, so its title tables are emptied first. */
    @Before
    public void setUp() throws Exception {
        // Clears the day, genre and rank tables along with Title and Genre, then releases the
        // helper taken here.
        OrmLiteOpenHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmLiteOpenHelper.class);
        for (Class<?> table : Arrays.asList(DayTitle.class, GenreTitle.class, RankTitle.class, Genre.class, Title.class)) {
            TableUtils.clearTable(helper.getConnectionSource(), table);
        }
        OpenHelperManager.releaseHelper();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The screen is not touched before serviceBound is set.
        TestApplication.waitFor(() -> activity.serviceBound);
    }

    /** Retry on the daily schedule's empty page. */
    private void retryDaily() {
        activity.findViewById(R.id.retry).performClick();
        // The retry view disappearing is taken as the sign that the daily data has loaded.
        TestApplication.waitFor(() -> activity.findViewById(R.id.retry) == null);
    }

    /** Retry in the dialog that an empty tab shows, until the titles show. */
    private void retryInDialog(BooleanSupplier loaded) {
        // Clicks the positive button of the latest dialog, which is the empty tab's retry dialog,
        // then polls the caller's own check for loaded content.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApplication.waitFor(loaded);
    }

    private void idle() {
        // 500 ms of main-looper time lets delayed posts run; the menu test shows that the tab
        // switch happens only after such a pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Object content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of the views with this id under the view, in layout order. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // A view with the id is read as a TextView and not searched further. Groups are searched
        // depth first, so the order follows the layout.
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** The texts of the views with this id in each cell of the grid, in cell order. */
    private static List<String> cells(View grid, int id) {
        Adapter adapter = ((AdapterView<?>) grid).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView builds a new view for each position, so every item
            // is read, however far the grid has scrolled.
            texts.addAll(texts(adapter.getView(i, null, (ViewGroup) grid), id));
        }
        return texts;
    }

    private List<String> dailyTitles(Weekday day) {
        // Each day's page is tagged "daily_page_" plus its Weekday ordinal.
        return cells(activity.findViewById(R.id.content).findViewWithTag("daily_page_" + day.ordinal()), R.id.title_name);
    }

    /** The titles of the genre page on screen (the pager also holds its neighbours). */
    private List<String> genreTitles() {
        List<Fragment> pages = ((GenreFragment) content()).getChildFragmentManager().getFragments();
        for (Fragment page : pages == null ? new ArrayList<Fragment>() : pages) {
            // The page with the user-visible hint set is the one on screen; the null checks skip
            // slots whose fragment or view is gone.
            if (page != null && page.getUserVisibleHint() && page.getView() != null) {
                return cells(page.getView().findViewById(R.id.genre_gridview), R.id.title_name);
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void weekdayTabShowsThatDaysTitlesInTheChosenOrder() {
        start(new Intent());
        retryDaily();
        ViewPager days = (ViewPager) activity.findViewById(R.id.content);
        // Without a link the pager opens on today's weekday, mapped from Calendar's DAY_OF_WEEK.
        assertEquals(Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).ordinal(), days.getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // Seven days and Completed, as the catalogue has a completed title.
        assertEquals(8, tabs.getChildCount());
        // Tab children follow Weekday order, so the Monday tab's index is MONDAY.ordinal().
        tabs.getChildAt(Weekday.MONDAY.ordinal()).performClick();
        idle();
        assertEquals(Weekday.MONDAY.ordinal(), days.getCurrentItem());
        // Monday's two titles in the default order; the genre names below line up with them cell
        // by cell.
        assertEquals(Arrays.asList("The Lantern Keeper", "Skyward Blades"), dailyTitles(Weekday.MONDAY));
        assertEquals(Arrays.asList("Drama", "Fantasy"),
                cells(activity.findViewById(R.id.content).findViewWithTag("daily_page_" + Weekday.MONDAY.ordinal()), R.id.genre_name));

        shadowOf(activity).clickMenuItem(R.id.sort_by_views);
        idle();
        // Sorting by views swaps the two, so the default order is not by views.
        assertEquals(Arrays.asList("Skyward Blades", "The Lantern Keeper"), dailyTitles(Weekday.MONDAY));
    }

    @Test
    public void linkWithWeekdayOpensThatDay() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/daily?weekday=FRIDAY"));
        // The link must resolve through the manifest to MainActivity before the start itself is
        // tested.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        start(link);
        retryDaily();
        assertEquals(Weekday.FRIDAY.ordinal(), ((ViewPager) activity.findViewById(R.id.content)).getCurrentItem());
        assertEquals(Arrays.asList("Moonlit Letters"), dailyTitles(Weekday.FRIDAY));
    }

    @Test
    public void linkWithAnUnknownWeekdayOpensToday() {
        // The weekday is matched case-sensitively: lowercase friday is unknown, so the pager falls
        // back to today.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/daily?weekday=friday")));
        retryDaily();
        assertEquals(Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).ordinal(),
                ((ViewPager) activity.findViewById(R.id.content)).getCurrentItem());
    }

    @Test
    public void menuTapSwitchesTheTabAfterTheMenuCloses() {
        start(new Intent());
        activity.toggle();
        idle();
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        int topRated = 0;
        // Top rated is found by its MenuTab item, not by a fixed index.
        while (menu.getAdapter().getItem(topRated) != MenuTab.TOP_RATED) {
            topRated++;
        }
        menu.performItemClick(null, topRated, topRated);
        // Right after the tap the content is still the daily schedule; the switch waits for the
        // menu to close, which idle lets happen.
        assertTrue(content() instanceof DailyScheduleFragment);
        idle();
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertTrue(content() instanceof TopRatedFragment);
        assertEquals(MenuTab.TOP_RATED, activity.currentCategory);
    }

    @Test
    public void backReturnsToDailyThenASecondBackWithinTwoSecondsExits() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/genre")));
        assertTrue(content() instanceof GenreFragment);
        // Back from another tab returns to the daily schedule instead of leaving.
        activity.onBackPressed();
        idle();
        assertTrue(content() instanceof DailyScheduleFragment);

        // The first Back on the daily schedule only shows the exit toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        // 2.1 seconds passes the two-second window, so the next Back counts as a first press again
        // and only warns; the Back right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeTutorialShowsOnTheFirstStartOnly() {
        // The first start opens the home tutorial. A second activity started in the same test gets
        // no tutorial, so the first showing is remembered beyond the activity.
        start(new Intent());
        assertEquals(HomeTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        start(new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void topRatedListsTheRankingInRankOrder() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/ranking")));
        retryInDialog(() -> !cells(activity.findViewById(R.id.top_grid_view), R.id.top_rated_title).isEmpty());
        // The grid follows rank order, not title order; the rank texts read 1 to 6 in cell order.
        assertEquals(Arrays.asList("Kitchen Chaos", "Forest of Echoes", "The Lantern Keeper", "Skyward Blades", "Moonlit Letters",
                "Last Train Home"),
                cells(activity.findViewById(R.id.top_grid_view), R.id.top_rated_title));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), cells(activity.findViewById(R.id.top_grid_view), R.id.top_rated_rank));
    }

    @Test
    public void genrePageListsOnlyItsTitlesInTheChosenOrderAlsoAfterAnUpdate() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/genre")));
        retryInDialog(() -> !genreTitles().isEmpty());
        // The tabs follow the genres' index: Drama, then Fantasy.
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.genre_indicator)).getChildAt(0)).getChildAt(1).performClick();
        // Tab index 1 is Fantasy; sorting by star score then orders its two titles.
        shadowOf(activity).clickMenuItem(R.id.sort_by_starscore);
        idle();
        List<String> expected = Arrays.asList("Forest of Echoes", "Skyward Blades");
        assertEquals(expected, genreTitles());

        // After a successful titleUpdated broadcast the page must still show only Fantasy's
        // titles, in star-score order.
        activity.sendBroadcast(new Intent("titleUpdated").putExtra("result", true));
        idle();
        assertEquals(expected, genreTitles());
    }
}
