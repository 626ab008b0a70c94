/*
 * Feeds the genre grid with title cells followed by placeholder cells. The placeholders pad the
 * count to at least six and to a full row of three. Two view types keep title cells and
 * placeholders in separate recycling pools, so a recycled view always matches its position's kind.
 * Title cells cache their child views in a GenreItemHolder tag, and scores are formatted for the
 * language named by the app's language code string.
 */
package com.naver.linewebtoon.title.genre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.NumberFormats;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.widget.TitleThumbnailView;
import com.naver.linewebtoon.title.TitleBadges;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.model.Title;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class GenreTitleAdapter extends BaseAdapter {
  final GenreListFragment fragment;

  private List<Title> titles = Collections.emptyList();

  private final NumberFormat numberFormat;

  @Override
  public Object getItem(int position) {
    return getTitle(position);
  }

  public GenreTitleAdapter(GenreListFragment genreListFragment) {
    fragment = genreListFragment;
    numberFormat = NumberFormats.forLanguage(fragment.getString(R.string.language_code));
  }

  @Override
  public int getCount() {
    // Examples: 0 or 4 titles give 6 cells, 7 titles give ceil(7 / 3) * 3 = 9 cells, and 9 titles
    // give 9.
    int size = titles.size();
    if (size < 6) {
      size = 6;
    } else if (size % 3 > 0) {
      size = (int) Math.ceil(size / 3f) * 3;
    }
    return size;
  }

  public Title getTitle(int position) {
    // Returns null for every placeholder position at or past the end of the list.
    return titles.size() > position ? titles.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is a title cell and type 1 a placeholder, matching the two types declared above.
    return titles.size() > position ? 0 : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    GenreItemHolder holder;
    if (getItemViewType(position) == 1) {
      view = fragment.createPlaceholder(convertView, parent);
    } else {
      if (view == null) {
        holder = new GenreItemHolder();
        view = fragment.layoutInflater.inflate(R.layout.genre_title_list_item, parent, false);
        holder.starScore = (RatingBar)view.findViewById(R.id.star_score);
        holder.thumbnail = (TitleThumbnailView) view.findViewById(R.id.title_thumbnail);
        holder.titleName = (TextView)view.findViewById(R.id.title_name);
        holder.scoreText = (TextView)view.findViewById(R.id.title_score);
        view.setTag(holder);
      } else {
        holder = (GenreItemHolder) view.getTag();
      }
      bindItem(getTitle(position), holder);
    }

    return view;
  }

  protected void bindItem(Title title, GenreItemHolder holder) {
    holder.thumbnail.setFirstLevel(TitleStatus.fromTitle(title).getValue());
    holder.thumbnail.setSecondLevel(TitleBadges.fromTitle(title).getValue());
    // The full image URL is the configured image server prefix followed by the title's thumbnail
    // path.
    holder.thumbnail.setImageUrl(AppPreferences.getInstance().getImageServer() + title.getThumbnail(), ImageCacheManager.getInstance().getVolleyImageLoader());
    holder.titleName.setText(title.getTitleName());
    // The average is truncated to an int and then halved, so 9.6 becomes 9 and shows 4.5 stars,
    // while the text below shows the untruncated average.
    holder.starScore.setRating(((int)title.getStarScoreAverage()) / 2.0f);
    holder.scoreText.setText(numberFormat.format(title.getStarScoreAverage()));
  }

  public void setTitles(List<Title> titles) {
    this.titles = titles;
    notifyDataSetChanged();
  }
}
