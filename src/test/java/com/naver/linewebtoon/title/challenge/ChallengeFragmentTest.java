/*
 * Opens MainActivity through the challenge deep link under a chosen content language, then reads
 * the league fragment's visible genre page back as plain strings. shownPage and shownList look the
 * page up again on each call, because pages appear asynchronously. rows binds every adapter
 * position and reduces each one to a title name or a row kind. Each test polls with
 * TestApplication.waitFor until the rows it needs exist, then compares them with lists built by
 * firstPage and doodles.
 */
package com.naver.linewebtoon.title.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The challenge league tab, opened by a link, against the local server's league: English has a
 * banner and 24 titles, Chinese (traditional) one title and no banner, Thai no league.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeFragmentTest {

    /**
     * Indexed by adapter view type: 0 is the header, 1 the banner and 3 the roundup; type 2 is a
     * title row, whose name is read from its view instead, so its slot is null.
     */
    private static final String[] ROW_NAMES = {"header", "banner", null, "roundup"};

    private MainActivity activity;


    private void start(String language) {
        // The language is stored before the activity is built, so it is already in place when
        // setup creates the league tab.
        AppPreferences.getInstance().setContentLanguage(language);
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://main/challenge"))).setup().get();
    }

    private ChallengeFragment league() {
        return (ChallengeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The genre page on screen, once it shows. */
    private ChallengeTitlesFragment shownPage() {
        List<Fragment> pages = league().getChildFragmentManager().getFragments();
        // The null checks guard against the support library's getFragments giving null before any
        // child is added, or holding null entries.
        for (Fragment page : pages == null ? new ArrayList<Fragment>() : pages) {
            // Only the page that is user-visible and already has a view counts; neighbouring pages
            // kept alive by a pager fail the hint check.
            if (page != null && page.getUserVisibleHint() && page.getView() != null) {
                return (ChallengeTitlesFragment) page;
            }
        }
        return null;
    }

    private RecyclerView shownList() {
        return shownPage() == null ? null : (RecyclerView) shownPage().getView().findViewById(R.id.title_list);
    }

    /** Each row of the list bound as the list binds it: a title's name, else the kind of row. */
    private List<String> rows() {
        RecyclerView list = shownList();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Binding every position through a fresh holder also reads rows that are off screen, which
        // the list's own child views would leave out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            // On the English first page this yields types 0, 3 and 1, then type 2 for each title.
            rows.add(type == 2 ? ((TextView) holder.itemView.findViewById(R.id.title_name)).getText().toString() : ROW_NAMES[type]);
        }
        return rows;
    }

    /**
     * Both ends are inclusive: doodles(1, 17) gives 17 names, Doodle Diary 1 through 17.
     */
    private static List<String> doodles(int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            names.add("Doodle Diary " + i);
        }
        return names;
    }

    /** The rows of the English league's first page, in date order as in rating order. */
    private static List<String> firstPage() {
        // Three fixed rows, three named titles and 17 doodles make 23 rows, the size the scrolling
        // tests wait for.
        List<String> expected = new ArrayList<>(Arrays.asList("header", "roundup", "banner",
                "Grandma's Garden", "Paper Planets", "Night Shift Heroes"));
        expected.addAll(doodles(1, 17));
        return expected;
    }

    @Test
    public void allShowsHeaderRoundupBannerAndTitlesNewestFirst() {
        start("en");
        // The short-circuit calls rows() only once the list exists, and the wait needs both
        // roundup and banner because each may arrive on its own.
        TestApplication.waitFor(() -> shownList() != null && rows().contains("roundup") && rows().contains("banner"));
        assertEquals(firstPage(), rows());
    }

    @Test
    public void allWithoutBannerShowsItsFirstTitleAfterTheRoundup() {
        start("zh-hant");
        TestApplication.waitFor(() -> shownList() != null && rows().contains("roundup"));
        assertEquals(Arrays.asList("header", "roundup", "紙做的星球"), rows());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        start("en");
        TestApplication.waitFor(() -> shownList() != null && rows().size() == 23 && rows().contains("banner"));
        shownList().scrollBy(0, 100000);
        // The next page adds four rows, so positions 22 to 26 hold the old last row, Doodle Diary
        // 17, followed by 18 to 21.
        TestApplication.waitFor(() -> rows().size() == 27);
        assertEquals(doodles(17, 21), rows().subList(22, 27));
    }

    @Test
    public void sortChangeWhileAPageLoadsListsOnlyTheNewSort() {
        start("en");
        TestApplication.waitFor(() -> shownList() != null && rows().size() == 23 && rows().contains("banner"));
        shownList().scrollBy(0, 100000);
        // The sort changes while the page requested by the scroll may still be loading.
        shadowOf(activity).clickMenuItem(R.id.sort_by_starscore);
        TestApplication.waitFor(() -> rows().size() >= 23);
        // Time for an answer to the older sort's page to arrive as well.
        long until = System.currentTimeMillis() + 500;
        TestApplication.waitFor(() -> System.currentTimeMillis() > until);
        // If a late page from the older sort were appended, rows would exceed these 23.
        assertEquals(firstPage(), rows());
    }

    @Test
    public void bannerLinkWithoutSchemeOpensTheMainScreen() {
        start("en");
        TestApplication.waitFor(() -> shownList() != null && rows().contains("banner"));
        ChallengeBanner banner = new ChallengeBanner();
        banner.setLinkUrl("challenge/list");
        shownPage().setBanner(banner);
        RecyclerView.ViewHolder holder = shownList().getAdapter().createViewHolder(shownList(), 1);
        holder.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips started intents until one carries undefined_scheme set to true; if none does, next
        // ends up null and the assertion throws.
        while (next != null && !next.getBooleanExtra("undefined_scheme", false)) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedGenreListShowsRetry() {
        start("th");
        TestApplication.waitFor(() -> activity.findViewById(R.id.retry) != null);
        assertTrue(activity.findViewById(R.id.retry).isShown());
    }
}
