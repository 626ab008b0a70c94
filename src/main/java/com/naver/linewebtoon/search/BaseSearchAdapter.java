/*
 * Shared base for the two search result adapters. It holds the inflater, the image server base
 * read once from preferences when the adapter is built, and a number format chosen by the app's
 * language code string. It fills one result row from any TitleBase, so subclasses supply only the
 * list, the row creation and the count.
 */
package com.naver.linewebtoon.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.NumberFormats;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.title.model.TitleBase;

import java.text.NumberFormat;

public abstract class BaseSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater inflater;
    private final String imageBaseUrl;
    private NumberFormat numberFormat;

    public BaseSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageBaseUrl = AppPreferences.getInstance().getImageServer();
        numberFormat = NumberFormats.forLanguage(context.getString(R.string.language_code));
    }


    protected void bindTitle(TitleBase item, SearchResultViewHolder holder) {
        holder.thumbnailView.setImageUrl(
                imageBaseUrl + item.getThumbnail(),
                ImageCacheManager.getInstance().getVolleyImageLoader()
        );
        holder.titleView.setText(item.getTitleName());

        String writingAuthor = item.getWritingAuthorName();
        holder.authorView.setText(writingAuthor);

        // The average is cast to int before it is halved, so the bar moves in whole-point steps.
        // An average of 7.8 becomes 7 and then 3.5 stars, while the text beside it shows the
        // formatted 7.8.
        holder.ratingBar.setRating((int) item.getStarScoreAverage() / 2f);
        holder.scoreView.setText(numberFormat.format(item.getStarScoreAverage()));
    }
}
