/*
 * List adapter for the top-rated grid: it turns each RankTitle into a row with its rank, thumbnail
 * with status and badge layers, genre name and colour, title name, star rating and numeric score.
 * TopRatedFragment provides the rank list and the genre map through setData, which replaces both
 * and refreshes the grid. The row views are looked up once per inflated row and kept in a
 * RankTitleViewHolder stored in the view's tag, and that holder is reused when the row is
 * recycled. Score text is formatted for the app's language code.
 */
package com.naver.linewebtoon.title.rank;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.NumberFormats;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.title.TitleBadges;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RankTitleAdapter extends BaseAdapter {

    final TopRatedFragment fragment;
    private LayoutInflater inflater;
    private NumberFormat numberFormat;

    /**
     * Both start as empty collections, so getCount and lookups work before setData is first
     * called.
     */
    private List<RankTitle> rankTitles = Collections.emptyList();
    private Map<String, Genre> genreMap = Collections.emptyMap();

    public RankTitleAdapter(TopRatedFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        // The number format follows the app's language string resource, so the score is shown with
        // that language's decimal separator.
        numberFormat = NumberFormats.forLanguage(fragment.getString(R.string.language_code));
    }

    @Override
    public int getCount() {
        return rankTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return getRankTitle(position);
    }

    public RankTitle getRankTitle(int position) {
        return rankTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankTitleViewHolder holder;

        // A fresh row is inflated and its child views are looked up once; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.top_title_list_item, null);
            holder = new RankTitleViewHolder(this);
            holder.thumbnail = (RankTitleThumbnailView) convertView.findViewById(R.id.top_rated_image);
            holder.genre = (TextView) convertView.findViewById(R.id.top_rated_genre);
            holder.title = (TextView) convertView.findViewById(R.id.top_rated_title);
            holder.starScore = (RatingBar) convertView.findViewById(R.id.top_rated_star_score);
            holder.rank = (TextView) convertView.findViewById(R.id.top_rated_rank);
            holder.score = (TextView) convertView.findViewById(R.id.top_rated_score);

            convertView.setTag(holder);
        } else {
            holder = (RankTitleViewHolder) convertView.getTag();
        }

        RankTitle rankTitle = getRankTitle(position);
        // The rank shows the stored place value, not position + 1.
        holder.rank.setText(String.valueOf(rankTitle.getPlace()));
        // Rows after the top three (positions 0 to 2) get white rank text; a recycled row set
        // back into the top three gets the top colour again.
        holder.rank.setTextColor(position > 2 ? Color.WHITE
                : fragment.getResources().getColor(R.color.top_rated_rank_top));

        // Only the rank text is set for entries without a Title, so a recycled row keeps whatever
        // title content it showed before.
        if (rankTitle.getTitle() != null) {
            bindTitle(rankTitle, holder);
        }

        return convertView;
    }

    protected void bindTitle(RankTitle rankTitle, RankTitleViewHolder holder) {
        final Title title = rankTitle.getTitle();
        if (title != null) {
            // The status value selects the thumbnail's first overlay level and the badges value
            // selects the second; RankTitleThumbnailView draws these at the top-right corner.
            TitleStatus titleStatus = TitleStatus.fromTitle(title);
            holder.thumbnail.setFirstLevel(titleStatus.getValue());

            TitleBadges titleBadges = TitleBadges.fromTitle(title);
            holder.thumbnail.setSecondLevel(titleBadges.getValue());

            // The image URL is the image server prefix followed directly by the title's thumbnail
            // path, with no separator added.
            holder.thumbnail.setImageUrl(AppPreferences.getInstance().getImageServer() +
                    title.getThumbnail(), ImageCacheManager.getInstance().getVolleyImageLoader());

            // When representGenre has no entry in the map, the row's genre text is cleared, so a
            // reused row does not keep the previous title's genre.
            Genre genre = genreMap.get(title.getRepresentGenre());
            if (genre != null) {
                holder.genre.setText(genre.getName());
                holder.genre.setTextColor(genre.getColorParsed());
            } else {
                holder.genre.setText(null);
            }
            holder.title.setText(title.getTitleName());
            // The score is truncated before halving to fit a five-star bar; for example, 9.7
            // becomes 9, which shows as 4.5 stars.
            holder.starScore.setRating(((int) title.getStarScoreAverage()) / 2.0f);
            // The numeric text uses the untruncated average, so 9.7 is shown as formatted by the
            // language's number format.
            holder.score.setText(numberFormat.format(title.getStarScoreAverage()));
        }
    }

    /**
     * Null arguments are replaced by empty collections, so passing null clears the grid instead of
     * failing later in getCount or bindTitle.
     */
    public void setData(List<RankTitle> rankTitles, Map<String, Genre> genreMap) {
        this.rankTitles = (rankTitles == null ? Collections.<RankTitle>emptyList() : rankTitles);
        this.genreMap = (genreMap == null ? Collections.<String, Genre>emptyMap() : genreMap);
        notifyDataSetChanged();
    }

}
