/*
 * Builds one grid page per weekday for the daily schedule ViewPager. Each page is backed by a
 * DayTitleAdapter over that day's titles and the shared genre map. setData swaps in new data and
 * resizes the tab count. notifyDataSetChanged then makes getItemPosition reuse each live grid,
 * finding its page from the "daily_page_N" tag and refreshing its titles. setPrimaryItem hands the
 * grid now shown to the fragment. A tap on a view-type-0 item opens that title's episode list and
 * logs its 1-based position.
 */
package com.naver.linewebtoon.title.daily;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.type.Weekday;
import com.naver.linewebtoon.common.util.ListUtils;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DailyTitlePagerAdapter extends PagerAdapter {

	final DailyScheduleFragment fragment;
	private Map<Weekday, List<DayTitle>> titlesByDay;
	/**
	 * The last Weekday constant is left out until setData finds completed titles.
	 */
	private int pageCount = Weekday.values().length - 1;
    private Map<String,Genre> genreMap = Collections.emptyMap();

	DailyTitlePagerAdapter(DailyScheduleFragment fragment) {
		this.fragment = fragment;
	}

	public void setData(Map<Weekday, List<DayTitle>> titlesByDay, Map<String,Genre> genreMap) {
		this.titlesByDay = titlesByDay;
        this.genreMap = genreMap;
		// the completed tab is only shown when it has titles
		pageCount = hasTerminatedTitles() ? Weekday.values().length : Weekday.values().length - 1;
		notifyDataSetChanged();
	}

	@Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	DailyTitleGridView grid = (DailyTitleGridView) fragment.inflater.inflate(R.layout.page_daily, container, false);
    	grid.setAdapter(new DayTitleAdapter(fragment.getActivity(), getTitlesForPage(position), genreMap));
    	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {

				if (!fragment.isAdded())
					return;

				// Only view type 0 items are cast to Title and opened; taps on other view types
				// are ignored.
				if(parent.getAdapter().getItemViewType(position) == 0) {
					Title title = (Title) parent.getAdapter().getItem(position);
					((MainActivity) fragment.getActivity()).openEpisodeList(title.getTitleNo(), title.getTheme());
					NClickStats.getInstance().sendWithParams("dsd.list",  String.valueOf(position+1), String.valueOf(title.getTitleNo()));
				}
			}
		});
    	// The tag is how getItemPosition maps a live grid back to its page index.
    	grid.setTag("daily_page_" + position);
        container.addView(grid, 0);
        return grid;
    }

    public List<DayTitle> getTitlesForPage(int position) {
    	// A page position is a Weekday ordinal. Before setData every page gets an empty list, and
    	// afterwards a day missing from the map gives null.
    	return titlesByDay == null ? new ArrayList<DayTitle>(0) : titlesByDay.get(Weekday.values()[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The TERMINATION page uses the completed label string, and every other page uses its
        // weekday's display name.
        return position == Weekday.TERMINATION.ordinal() ? fragment.getString(R.string.completed_badge) : Weekday.values()[position].getDisplayName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View selectedGrid = (View) object;
		// The fragment's gridView always points at the title grid inside the currently selected
		// page.
		fragment.gridView = (DailyTitleGridView) selectedGrid.findViewById(R.id.title_grid_view);
	}

	@Override
	public int getItemPosition(Object object) {
		DailyTitleGridView grid = (DailyTitleGridView) object;
		DayTitleAdapter dayAdapter = (DayTitleAdapter) grid.getAdapter();
		String tag = (String) grid.getTag();

		// For example, "daily_page_3" gives 3. That page then gets fresh titles and genres in place
		// and keeps its position.
		int position = Integer.valueOf(tag.substring(tag.indexOf("daily_page_") + "daily_page_".length()));

		dayAdapter.setTitles(getTitlesForPage(position), genreMap);
		return position;
	}

	final boolean hasTerminatedTitles() {
		// True only when the map is non-empty and its TERMINATION list has entries. A non-empty
		// map is expected to contain a TERMINATION list.
		return !ListUtils.isEmpty(titlesByDay) && titlesByDay.get(Weekday.TERMINATION).size() > 0;
	}

}
