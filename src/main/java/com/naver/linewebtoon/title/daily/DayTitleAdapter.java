/*
 * A list adapter for daily titles. It pads the row count with placeholder rows so the grid always
 * fills at least 6 cells and ends on a full row of 3. Positions below titles.size() are type 0 and
 * are bound to a Title through a ViewHolder kept in the view's tag. Higher positions are type 1
 * and show a placeholder image sized to the thumbnail's ratio. Genre names and colors are looked
 * up by each title's represent genre code.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.NumberFormats;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.widget.RatioImageView;
import com.naver.linewebtoon.common.widget.TitleThumbnailView;
import com.naver.linewebtoon.title.TitleBadges;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.naver.linewebtoon.title.model.Title;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DayTitleAdapter extends BaseAdapter {

    private final NumberFormat scoreFormat;
    private LayoutInflater inflater;

    private List<DayTitle> titles;
    private String imageBaseUrl;
    private Map<String, Genre> genres;

    /**
     * genres is stored without a null check, and bindView calls get on it for every title row, so
     * it must not be null.
     */
    public DayTitleAdapter(Context context, List<DayTitle> titles, Map<String, Genre> genres) {
        this.titles = titles == null ? Collections.<DayTitle> emptyList() : titles;
        this.genres = genres;
        this.imageBaseUrl = AppPreferences.getInstance().getImageServer();
        this.scoreFormat = NumberFormats.forLanguage(context.getString(R.string.language_code));
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Fewer than 6 titles gives 6; otherwise the count rounds up to a multiple of 3. For example,
     * 2 titles give 6, 7 give ceil(7/3)*3 = 9, and 9 stay 9.
     */
    @Override
    public int getCount() {
        int size = titles.size();
        if (size < 6) {
            size = 6;
        } else if (size % 3 != 0) {
            // 3의 배수로 만들어줌
            size = (int) Math.ceil(size / 3.0f) * 3;
        }

        return size;
    }

    /**
     * titles 범위를 초과하는 position에 대해서는 null을 반환함.
     */
    public Title getTitleAt(int position) {
        if (titles.size() > position) {
            return titles.get(position).getTitle();
        }

        return null;
    }

    /**
     * Unlike the constructor, this does not replace null with an empty list, so both arguments
     * must be non-null.
     */
    public void setTitles(List<DayTitle> titles, Map<String, Genre> genres) {
        this.titles = titles;
        this.genres = genres;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getTitleAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types make the ListView recycle title rows only as title rows. That is why the
     * ViewHolder cast on the tag in getView holds.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // type 0: Title 렌더링
        // type 1: PlaceHolder 렌더링
        return titles.size() > position ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            convertView = createPlaceholderView(convertView, parent);
        } else {
            ViewHolder vh;
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.title_list_item, parent, false);
                vh.thumbnail = (TitleThumbnailView) convertView.findViewById(R.id.title_thumbnail);
                vh.ratingBar = (RatingBar) convertView.findViewById(R.id.star_score);
                vh.titleText = (TextView) convertView.findViewById(R.id.title_name);
                vh.genreText = (TextView) convertView.findViewById(R.id.genre_name);
                vh.scoreText = (TextView) convertView.findViewById(R.id.title_score);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Title title = getTitleAt(position);
            // If binding throws a NullPointerException, it is logged along with the titles list.
            // The recycled row then keeps whatever it had not yet overwritten.
            try {
                bindView(title, vh);
            } catch (NullPointerException npe) {
                // NPE 발생 시 목록 상태를 로그로 남김
                Logger.error(npe);
                Logger.debug("fillItemView items : %d, ", titles.size());
                for (DayTitle dayTitle : titles) {
                    if (dayTitle.getTitle() != null)
                        Logger.debug("mDayTitle : %s, %d", dayTitle.getTitle().getTitleName(),
                                position);
                }
            }
        }
        return convertView;
    }

    protected void bindView(Title title, ViewHolder vh) {
        vh.thumbnail.setFirstLevel(getStatusCode(title));
        // The status code and the badge value go into two separate level slots of the thumbnail
        // view.
        vh.thumbnail.setSecondLevel(TitleBadges.fromTitle(title).getValue());
        // The thumbnail path is appended directly to the image server base read once in the
        // constructor.
        String thumbnailUrl = imageBaseUrl + title.getThumbnail();
        vh.thumbnail.setImageUrl(thumbnailUrl, ImageCacheManager.getInstance().getVolleyImageLoader());

        Genre genre = genres.get(title.getRepresentGenre());
        if (null != genre) {
            vh.genreText.setText(genre.getName());
            vh.genreText.setTextColor(genre.getColorParsed());
        } else {
            vh.genreText.setText(null);
        }
        vh.titleText.setText(title.getTitleName());
        // The cast applies before the division, so the score is truncated first. For example, 7.8
        // becomes 7 and then 3.5 stars, while the score text still shows the formatted 7.8.
        vh.ratingBar.setRating((int) title.getStarScoreAverage() / 2.0f);
        vh.scoreText.setText(scoreFormat.format(title.getStarScoreAverage()));
    }

    /**
     * COMPLETED is shown as NORMAL in this list; every other status passes through unchanged.
     */
    private int getStatusCode(Title title) {
        TitleStatus status = TitleStatus.fromTitle(title);
        if (status == TitleStatus.COMPLETED) {
            status = TitleStatus.NORMAL;
        }

        return status.getValue();
    }

    /**
     * The placeholder is inflated and sized only when no view is recycled; recycled placeholders
     * are returned as they are.
     */
    private View createPlaceholderView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.title_item_placeholder, parent, false);
            RatioImageView imageView = (RatioImageView) convertView.findViewById(R.id.image);
            // The placeholder takes the height-to-width ratio of the thumbnail drawable.
            Drawable thumbnail = parent.getResources().getDrawable(R.drawable.thumbnail_image);
            // The ratio is height over width. For example, a drawable 160 wide and 200 tall gives
            // 1.25.
            imageView.setRatio((float) thumbnail.getIntrinsicHeight() / thumbnail.getIntrinsicWidth());
        }
        return convertView;
    }
}
