/*
 * Supplies one GenreListFragment per genre, each built with the genre code and the owning
 * GenreFragment's sortOrder at the moment it is created. Because getItemPosition always returns
 * POSITION_NONE, each notifyDataSetChanged from setGenres rebuilds every page, which is how a new
 * sort reaches existing pages. setPrimaryItem colours the owner's tab indicator with the current
 * genre's colour.
 */
package com.naver.linewebtoon.title.genre;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.naver.linewebtoon.common.util.ListUtils;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.List;

public class GenrePagerAdapter extends FragmentStatePagerAdapter {
  private List<Genre> genres;


  final GenreFragment fragment;

  public GenrePagerAdapter(GenreFragment genreFragment, FragmentManager fm, List genres) {
    super(fm);
    this.fragment = genreFragment;
    // This is the same list instance GenreFragment passes in, not a copy.
    this.genres = genres;
  }

  @Override
  public Fragment getItem(int i) {
    return GenreListFragment.newInstance(genres.get(i).getCode(), fragment.sortOrder);
  }

  public Genre getGenre(int position) {
    return genres == null ? null : genres.get(position);
  }

  @Override
  public int getCount() {
    return genres == null ? 0 : genres.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return genres.get(position).getName();
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  public void setGenres(List<Genre> genres) {
    this.genres = genres;
    notifyDataSetChanged();
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    if (fragment.tabIndicator != null && !ListUtils.isEmpty(genres)) {
      int color = genres.get(position).getColorParsed();
      fragment.tabIndicator.setIndicatorColor(color);
    }
  }
}
