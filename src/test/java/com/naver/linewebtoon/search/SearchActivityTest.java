/*
 * Exercises the search screen through its text field and its result pager. Titles written into the
 * local database are searched on the Webtoon tab, while the Challenge tab gets its results from
 * the local server. Each test sets the keyword with type and then polls results until the expected
 * count shows, since results arrive asynchronously. page finds a tab's fragment by the tag
 * FragmentPagerAdapter gives it, and results reads titles from that fragment's adapter items
 * rather than from views.
 */
package com.naver.linewebtoon.search;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen: local titles by name and author, the server's challenge titles by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Pager positions of the result tabs; results also uses them to pick which fragment type to
     * cast to.
     */
    private static final int WEBTOON_TAB = 1;
    private static final int CHALLENGE_TAB = 2;

    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(SearchActivity.class);
    }

    @Test
    public void keywordFindsTitlesByNameThenByAuthor() throws Exception {
        // The DAO comes from the activity's own helper, so the search reads the rows written here.
        Dao<Title, Integer> titles = activity.getHelper().getTitleDao();
        titles.create(title(1, "The Lantern Keeper", "Mira Holt"));
        titles.create(title(2, "Moonlit Letters", "Leo Grant"));
        titles.create(title(3, "Kitchen Chaos", "Ana Reyes"));
        titles.create(title(4, "Skyward Blades", "Jun Park"));
        // Setting the text is the only trigger here; no submit action is sent.
        type("an");
        TestApplication.waitFor(() -> results(WEBTOON_TAB).size() == 3);
        // Three of the four titles contain "an" in their name or author. The one whose name holds
        // it comes first, then the two found only by author. One of those authors has it only as
        // "An", so the match ignores case.
        assertEquals(Arrays.asList("The Lantern Keeper", "Kitchen Chaos", "Moonlit Letters"), results(WEBTOON_TAB));
    }

    @Test
    public void newKeywordDropsTheOlderKeywordsChallengeResults() {
        // Two keywords in a row, so an answer for "paper" may still arrive after "night" was
        // typed.
        type("paper");
        type("night");
        TestApplication.waitFor(() -> !results(CHALLENGE_TAB).isEmpty());
        // Time for an answer to the older keyword to arrive as well.
        long until = System.currentTimeMillis() + 500;
        TestApplication.waitFor(() -> System.currentTimeMillis() > until);
        // Only the newest keyword's result may remain; a "paper" result in the list would mean the
        // stale answer was applied.
        assertEquals(Arrays.asList("Night Shift Heroes"), results(CHALLENGE_TAB));
    }

    @Test
    public void challengeListAppendsTheNextPageOnScroll() {
        // The first page holds 20 entries. The next page, fetched on scroll, adds one more, for 21
        // in all.
        type("doodle");
        TestApplication.waitFor(() -> results(CHALLENGE_TAB).size() == 20);
        RecyclerView list = page(CHALLENGE_TAB).recyclerView;
        // A scroll far past the content reaches the list's end, which requests the next page.
        list.scrollBy(0, 100000);
        TestApplication.waitFor(() -> results(CHALLENGE_TAB).size() == 21);
        // The second scroll brings the appended row into view; layout must settle before the
        // children are read.
        list.scrollBy(0, 100000);
        TestApplication.waitFor(() -> !list.isComputingLayout());
        // With the list scrolled to its end, the last attached child is the bottom row. Its title
        // shows that page two came after page one.
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Doodle Diary 21", ((TextView) last.findViewById(R.id.search_result_title)).getText().toString());
    }

    @Test
    public void tapBesideTheClearIconClearsTheKeyword() {
        type("night");
        // The tap lands 46 pixels left of the right edge, inside the 50-pixel band, at half the
        // field's height. Only a down event is sent, so the keyword is cleared on touch down.
        EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
        // the field sits in a padded row; the icon takes taps up to 50 pixels left of its edge
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edit.getWidth() - 46, edit.getHeight() / 2, 0));
        assertEquals("", edit.getText().toString());
    }

    private void type(String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(keyword);
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position. The
     * result is null until the pager has created that page.
     */
    private BaseSearchFragment<?> page(int tab) {
        return (BaseSearchFragment<?>) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.search_result_pager + ":" + tab);
    }

    /** The titles a result tab lists, in order. */
    private List<String> results(int tab) {
        // Returns an empty list while the page, its adapter or its items are missing, so polling
        // callers simply keep waiting.
        List<String> titles = new ArrayList<>();
        if (page(tab) != null && page(tab).adapter != null) {
            List<? extends TitleBase> items = tab == WEBTOON_TAB
                    ? ((WebtoonResultFragment) page(tab)).adapter.items : ((ChallengeResultFragment) page(tab)).adapter.items;
            for (TitleBase item : items == null ? new ArrayList<TitleBase>() : items) {
                titles.add(item.getTitleName());
            }
        }
        return titles;
    }

    /**
     * Both author fields get the same name, so a match on either gives the same result. The
     * language is fixed to "en".
     */
    private static Title title(int titleNo, String name, String author) {
        Title title = new Title();
        title.setTitleNo(titleNo);
        title.setTitleName(name);
        title.setWritingAuthorName(author);
        title.setPictureAuthorName(author);
        title.setLanguage("en");
        return title;
    }
}
