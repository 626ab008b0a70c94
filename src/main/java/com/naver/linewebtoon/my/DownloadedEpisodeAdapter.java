/*
 * Adapter that shows one row per downloaded item, with its title, thumbnail, authors and download
 * date, and switches rows to an edit look when the fragment enters edit mode. Rows are inflated
 * with the fragment's inflater and keep an ItemViewHolder as their view tag for reuse. setEpisodes
 * replaces the backing list, and callers must then call notifyDataSetChanged.
 */
package com.naver.linewebtoon.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.AuthorNameFormatter;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.text.DateFormat;
import java.util.List;

public class DownloadedEpisodeAdapter extends BaseAdapter implements EditModeListener {

    /**
     * Long date format for the context's locale, built once instead of for every row.
     */
    private DateFormat dateFormat;

    /**
     * Pattern with one string placeholder that receives the formatted date.
     */
    private String downloadedDatePattern;

    /**
     * Shared with the caller; getCount and getItem read it directly, with no copy.
     */
    private List<DownloadEpisode> episodes;

    private boolean editMode;

    /**
     * Supplies the layout inflater used for new rows.
     */
    final DownloadTitleListFragment fragment;

    DownloadedEpisodeAdapter(DownloadTitleListFragment fragment, Context context, List<DownloadEpisode> episodes) {
        this.fragment = fragment;
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        downloadedDatePattern = context.getString(R.string.downloaded_date);
        this.episodes = episodes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list changes.
        return position;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editMode = editable;
        // Redraws the visible rows so check marks and activated state follow the new mode.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a holder; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.my_webtoon_editable_item, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.my_item_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.my_item_event_date);
            viewHolder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.my_item_thumb);
            viewHolder.author = (TextView) convertView.findViewById(R.id.my_item_author);
            viewHolder.editCheck = (ImageView) convertView.findViewById(R.id.my_item_edit_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // A recycled row may still be activated from an edit session, so it is reset when not
        // editing.
        if (!editMode) {
            convertView.setActivated(false);
        }

        DownloadEpisode item = (DownloadEpisode) getItem(position);

        viewHolder.title.setText(item.getTitleName());
        // The stored thumbnail path is joined directly to the image server base, with no separator
        // added.
        String url = AppPreferences.getInstance().getImageServer() + item.getTitileThumbnailUrl();

        viewHolder.thumbnail.setImageUrl(url, ImageCacheManager.getInstance().getVolleyImageLoader());
        viewHolder.author.setText(AuthorNameFormatter.format(item.getPictureAuthorName(), item
                .getWritingAuthorName()));
        String downloadDate = dateFormat.format(item.getDownloadDate());
        // The formatted date fills the placeholder in the downloaded-date pattern.
        viewHolder.date.setText(String.format(downloadedDatePattern, downloadDate));

        // The check mark is enabled only while editing.
        viewHolder.editCheck.setEnabled(editMode);

        return convertView;
    }

    public void setEpisodes(List<DownloadEpisode> episodes) {
        // This does not notify; callers follow it with notifyDataSetChanged, as LoadEpisodesTask
        // does.
        this.episodes = episodes;
    }
}
