/*
 * Hosts a swipeable pager of genre pages, with a coloured tab strip and a sort menu. onCreate
 * reads the genre list, and onViewCreated hands that list to a GenrePagerAdapter and the tab
 * indicator, wires tab clicks and swipe stats, applies the sort, and picks the first page. The
 * sortOrder field is shared with the adapter, which reads it whenever it builds a page. applySort
 * therefore stores the order before resetting the adapter's genres, which rebuilds every page. An
 * empty genre list shows a retry dialog instead, and the current page index is saved on view
 * destruction for the next visit.
 */
package com.naver.linewebtoon.title.genre;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.ListUtils;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.type.SortOrder;
import com.naver.linewebtoon.common.widget.PagerTabIndicator;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.TitleBaseFragment;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.util.List;

public class GenreFragment extends TitleBaseFragment implements DialogActionListener {

  ViewPager viewPager;
  
  PagerTabIndicator tabIndicator;
  
  GenrePagerAdapter pagerAdapter;
  
  private List<Genre> genres;
  
  private Handler handler;
  
  /**
   * Read by GenrePagerAdapter.getItem at the moment each page is created, so a change only reaches
   * pages built after it; applySort forces that rebuild.
   */
  SortOrder sortOrder = SortOrder.MANA;
  
  /**
   * Arguments are set only when a uri is given. A uri without a genre parameter stores a null
   * genre, which onViewCreated treats the same as no argument.
   */
  public static GenreFragment newInstance(Uri uri) {
	  GenreFragment genreFragment = new GenreFragment();
	  if (uri != null) {
		  String genre = uri.getQueryParameter("genre");
		  Bundle args = new Bundle();
		  args.putString("genre", genre);
		  genreFragment.setArguments(args);
	  }
	  return genreFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    // Read before the view exists so onViewCreated can give the same list to the adapter and the
    // tab indicator.
    genres = getGenres();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Every newly created view starts with the view-count order, even if another order was chosen
    // before the previous view was destroyed.
    sortOrder = SortOrder.MANA;
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.genre_title_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewPager = (ViewPager) view.findViewById(R.id.genre_content);
    tabIndicator = (PagerTabIndicator) view.findViewById(R.id.genre_indicator);
    pagerAdapter = new GenrePagerAdapter(this, getChildFragmentManager(), genres);
    viewPager.setAdapter(pagerAdapter);
    initTabIndicator();

    // A selection counts as a swipe only if a drag began before it, so tab taps and setCurrentItem
    // calls send no swipe stat. For example, dragging from page 2 to page 3 sends "gre.ltfr", and
    // dragging from 3 back to 2 sends "gre.ltfl".
    tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      boolean dragging = false;
      int lastPosition = 0;

      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          dragging = true;
        }
      }

      @Override
      public void onPageSelected(int position) {
        tabIndicator.updateTabColors(position);

        if (dragging) {
          dragging = false;
          if (lastPosition < position) {
            NClickStats.getInstance().send("gre.ltfr");
          } else if (lastPosition > position) {
            NClickStats.getInstance().send("gre.ltfl");
          }
        }

        // Updated on every selection, including non-drag ones, so the next swipe is compared with
        // the page actually shown.
        lastPosition = position;
      }
    });

    attachTabClickListeners();
    applySort(sortOrder);
    int lastViewed = AppPreferences.getInstance().getLastViewedGenreNumber();
    
    // A genre argument that matches a genre code selects that page and returns early. No argument,
    // or a code that matches nothing, falls back to the saved index.
    if (getArguments() != null && getArguments().getString("genre") != null) {
    	String genreName = getArguments().getString("genre");
    	
        for(int i=0; i<genres.size(); i++){
            if (TextUtils.equals(genres.get(i).getCode(), genreName)) {
            	viewPager.setCurrentItem(i);
            	return;
            }
        }
    }
    viewPager.setCurrentItem(lastViewed);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    GoogleAnalyticsTracker.getInstance().trackPageView("Genre");
  }

  @Override
  protected void onTitleUpdated() {
    // The new genres are read first, so the pager, the tab colours and the empty check see them.
    genres = getGenres();
    tabIndicator.setGenres(genres);
    applySort(sortOrder);
  }

  @Override
  protected void onTitleUpdateFailed() {
    showErrorDialog();
  }

  /**
   * Resets to the view-count order and invalidates the menu, so onCreateOptionsMenu checks the
   * item matching the reset order.
   */
  @Override
  public void onReload() {
    applySort(SortOrder.MANA);
    getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public void onPositiveClick() {
    // The retry button reaches the activity only while this fragment is still attached.
    if (isAdded()) {
      ((MainActivity) getActivity()).isRefreshable();
    }
  }

  @Override
  public void onNegativeClick() {
    // nothing
  }

  private void showErrorDialog() {
    if (!isAdded()) return;
    String tag = "SimpleDialogFragment";
    // At most one such dialog is shown at a time; a second failure while one is present does
    // nothing.
    if (getFragmentManager().findFragmentByTag(tag) != null) return;
    SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(getActivity(), 0, R.string.dialog_no_connection_msg);
    dialog.setPositiveButtonText(R.string.retry);
    dialog.setNegativeButtonText(R.string.cancel);
    dialog.show(getFragmentManager(), tag);
    // Registering this fragment routes the dialog's retry and cancel buttons to onPositiveClick
    // and onNegativeClick.
    dialog.setDialogActionListener(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Make sure the action bar is visible
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The delayed task can run after the fragment is detached, so it touches the activity only
        // while the fragment is still added.
        if (isAdded()) {
          ActionBar actionBar = getActivity().getActionBar();
          if (!actionBar.isShowing()) {
            actionBar.show();
          }
        }
      }
    }, 400);
  }

  @Override
  protected MenuTab getCategory() {
    return MenuTab.GENRE;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuInflater menuInflater = getActivity().getMenuInflater();
    menuInflater.inflate(R.menu.genre_menu, menu);
    // The menu item id comes from the current order, so the checked state matches sortOrder each
    // time the menu is rebuilt.
    MenuItem menuItem = menu.findItem(sortOrder.getViewId());
    menuItem.setChecked(true);
    super.onCreateOptionsMenu(menu, inflater);
  }

  private void applySort(SortOrder sortOrder) {
    // Stored before setGenres because the page rebuild triggered there reads fragment.sortOrder.
    // With a null or empty genre list the pager is left untouched and the retry dialog is shown.
    this.sortOrder = sortOrder;

    if (ListUtils.isEmpty(genres)) {
      showErrorDialog();
    } else {
      pagerAdapter.setGenres(genres);
      tabIndicator.setViewPager(viewPager);
      tabIndicator.updateTabColors(viewPager.getCurrentItem());
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    String statsCode = null;
    switch(item.getItemId()) {
      case R.id.sort_by_date:
        applySort(SortOrder.LAST_EP_REGISTER_DATE);
        item.setChecked(true);
        break;
      case R.id.sort_by_views:
        applySort(SortOrder.MANA);
        item.setChecked(true);
        break;
      case R.id.sort_by_starscore:
        applySort(SortOrder.STAR_SCORE_AVERAGE);
        item.setChecked(true);
        break;
      // The sorting item sets its stats code and falls through into default, so its stat is sent
      // but the event is reported as not consumed.
      case R.id.sorting:
        statsCode = "gre.sort";
      default:
        NClickStats.getInstance().send(statsCode);
        consumed = false;
    }

    return consumed;
  }

  /**
   * Configures the tab indicator's sizes, paddings, genres and selected text color.
   */
  public void initTabIndicator() {
    tabIndicator.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_indicator_height));
    tabIndicator.setTabPaddingTop(0);
    tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_font_size));
    tabIndicator.setTabPaddingBottom(0);
    tabIndicator.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.tab_text_right_left_padding));
    tabIndicator.setGenres(genres);
    tabIndicator.setSelectedTextColor(getResources().getColor(R.color.black_dark));
  }

  @Override
  public void onDestroyView() {
  	// The page index is saved before the views are cleared, and the next onViewCreated starts
  	// there unless a genre argument matches.
  	AppPreferences.getInstance().setLastViewedGenreNumber(viewPager.getCurrentItem());
    super.onDestroyView();
    viewPager = null;
    tabIndicator = null;
  }

  public void attachTabClickListeners() {
    // Assumes the indicator's first child is a container holding one TextView per tab, in page
    // order, so tab i opens page i.
    ViewGroup ll = (ViewGroup) tabIndicator.getChildAt(0);
    final int size = ll.getChildCount();
    for (int i = 0; i < size; i++) {
      final int index = i;
      TextView tv = (TextView) ll.getChildAt(i);
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          viewPager.setCurrentItem(index);
          Genre genre = pagerAdapter.getGenre(index);
          // The stat name is the genre code lowercased with its underscores removed, so a code
          // such as "A_B" sends "gre.ab".
          String statsString = genre.getCode().toLowerCase().replaceAll("_", "");
          NClickStats.getInstance().send("gre." + statsString);
        }
      });
    }
  }
}
