/*
 * Shows one genre page as a grid of titles, sorted by the order passed in its arguments. The
 * arguments are read in onActivityCreated, and titles are reloaded from the local database on
 * every resume. The genre-title rows are joined to their titles, ordered by the sort key
 * descending, and handed to a GenreTitleAdapter. The adapter inflates its cells through this
 * fragment's inflater and asks it for placeholder cells. Tapping a real title opens its episode
 * list in the hosting MainActivity and sends a stat with the cell position and title number.
 */
package com.naver.linewebtoon.title.genre;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseFragment;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.type.SortOrder;
import com.naver.linewebtoon.common.widget.RatioImageView;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.genre.model.GenreTitle;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenreListFragment extends BaseFragment {
  private GridView gridView;
  private String genreCode;
  LayoutInflater layoutInflater;
  GenreTitleAdapter adapter;
  private String sortCriteria;

  public static Fragment newInstance(String genreCode, SortOrder sortOrder) {
    GenreListFragment genreListFragment = new GenreListFragment();

    Bundle args = new Bundle();
    args.putString("genre_number", genreCode);
    // The enum name is stored so loadTitles can turn it back into the order with
    // SortOrder.valueOf.
    args.putString("db_creteria", sortOrder.name());
    genreListFragment.setArguments(args);
    return genreListFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept so the adapter can inflate title cells and placeholders through this fragment.
    layoutInflater = inflater;
    return inflater.inflate(R.layout.page_genre, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    gridView = (GridView) view.findViewById(R.id.genre_gridview);
    adapter = new GenreTitleAdapter(this);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (!isAdded()) return;

        Title title = adapter.getTitle(position);

        // Placeholder cells past the end of the list have no title, so tapping them does nothing.
        if (title != null) {
          ((MainActivity) getActivity()).openEpisodeList(title.getTitleNo(), title.getTheme());

          NClickStats.getInstance().sendWithParams("gre.list", String.valueOf(position),
              String.valueOf(adapter.getTitle(position).getTitleNo()));
        }
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // newInstance always sets both keys, so these fallbacks apply only to a fragment created
    // without arguments.
    genreCode = getArguments() != null ? getArguments().getString("genre_number") : "ACTION";
    sortCriteria = getArguments() != null ? getArguments().getString("db_creteria") : "lastEpisodeRegisterYmdt";

  }

  @Override
  public void onResume() {
    super.onResume();
    // Loading on every resume picks up titles changed in the database while this page was in the
    // background.
    loadTitles();
  }

  private void loadTitles() {
    List<GenreTitle> genreTitles;
    try {
      // The hosting activity must be an OrmBaseActivity whose helper is an OrmLiteOpenHelper.
      OrmLiteOpenHelper helper = (OrmLiteOpenHelper) ((OrmBaseActivity)getActivity()).getHelper();
      Dao<Title, Integer> titleDao = helper.getTitleDao();
      Dao<GenreTitle, Integer> genreDao = helper.getGenreTitleDao();
      QueryBuilder<Title, Integer> titleQuery = titleDao.queryBuilder().selectColumns("titleName");

      // Passing false to orderBy requests descending order by the column that the sort order
      // names.
      titleQuery.orderBy(SortOrder.valueOf(sortCriteria).getKey(), false);

      genreTitles = genreDao.queryBuilder().
          join(titleQuery).
          where().eq("genre", genreCode).
          query();
    } catch(Exception e) {
      Logger.error(e);
      genreTitles = null;
    }

    List<GenreTitle> genreTitleList = genreTitles == null ? Collections.<GenreTitle>emptyList() : genreTitles;
    List<Title> titles = new ArrayList<Title>();

    for(GenreTitle genreTitle : genreTitleList) {
      Title title = genreTitle.getTitle();

      // Genre rows without a linked title are dropped rather than shown as empty cells.
      if(title != null) {
        titles.add(title);
      }
    }

    // setTitles notifies the grid, so the new list replaces the old one, padded with placeholders.
    adapter.setTitles(titles);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    gridView = null;
  }

  View createPlaceholder(View convertView, ViewGroup parent) {
    View view = convertView;
    // A recycled view is returned unchanged; only a newly inflated placeholder has its thumbnail
    // ratio set.
    if (view == null) {
      view = layoutInflater.inflate(R.layout.genre_title_list_item_placeholder, parent, false);
      RatioImageView thumbnail = (RatioImageView) view.findViewById(R.id.image);

      // The placeholder takes the height-to-width ratio of the thumbnail drawable.
      Drawable placeholderRatioBase = getResources().getDrawable(R.drawable.thumbnail_image);

      // For example, a drawable 300 pixels high and 200 wide gives a ratio of 1.5, so the
      // placeholder image is one and a half times as tall as it is wide.
      thumbnail.setRatio((float) placeholderRatioBase.getIntrinsicHeight() / placeholderRatioBase.getIntrinsicWidth());
    }

    return view;
  }
}
