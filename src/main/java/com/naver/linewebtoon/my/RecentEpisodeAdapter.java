/*
 * Binds recently read episodes to reusable rows in the same editable row layout as favorites, with
 * the same holder and edit-mode handling. The date strings and the image server base are read once
 * in the constructor. Each row shows the thumbnail, the title, an "#"-prefixed episode number, the
 * authors and a relative read date. The read date is the today label for less than a full day,
 * otherwise a days-ago count.
 */
package com.naver.linewebtoon.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.AuthorNameFormatter;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.widget.TitleThumbnailView;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.util.Date;
import java.util.List;

public class RecentEpisodeAdapter extends BaseAdapter implements EditModeListener {

    private LayoutInflater inflater;

    private List<RecentEpisode> episodes;

    private String daysAgoFormat;

    private String todayLabel;

    private String thumbnailBaseUrl;

    private boolean editMode;
    final RecentEpisodeFragment fragment;

    /**
     * The list is held by reference, not copied, so later changes to it show on the next bind.
     */
    public RecentEpisodeAdapter(RecentEpisodeFragment recentEpisodeFragment, Context context, List episodes) {
        fragment = recentEpisodeFragment;
        inflater = LayoutInflater.from(context);
        this.episodes = episodes;

        daysAgoFormat = context.getString(R.string.date_days_ago);
        todayLabel = context.getString(R.string.date_today);
        // Captured once, so a later change of image server does not reach this adapter, unlike the
        // favorites adapter, which reads the server on every bind.
        thumbnailBaseUrl = AppPreferences.getInstance().getImageServer();
    }

    /**
     * Does not notify; updateList in the fragment calls notifyDataSetChanged right after.
     */
    public void setEpisodes(List<RecentEpisode> episodes) {
        this.episodes = episodes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int i) {
        return episodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not stay with an episode when the list changes.
        return i;
    }

    @Override
    public void setEditable(boolean editMode) {
        // Redrawing makes every visible row pick up the new enabled state of its edit check.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RecentViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_webtoon_editable_item, viewGroup, false);
            holder = new RecentViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.my_item_title);
            holder.episodeNo = (TextView) convertView.findViewById(R.id.my_item_episode_no);
            holder.eventDate = (TextView) convertView.findViewById(R.id.my_item_event_date);
            holder.thumbnail = (TitleThumbnailView) convertView.findViewById(R.id.my_item_thumb);
            holder.author = (TextView) convertView.findViewById(R.id.my_item_author);
            holder.editCheck = (ImageView) convertView.findViewById(R.id.my_item_edit_check);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        RecentEpisode recentEpisode = (RecentEpisode) getItem(position);

        holder.editCheck.setEnabled(editMode);
        // Leaving edit mode clears the activated state, so recycled rows do not keep a selection
        // look.
        if (!editMode) {
            convertView.setActivated(false);
        }

        String thumbnailUrl = thumbnailBaseUrl + recentEpisode.getTitleThumbnail();
        holder.thumbnail.setImageUrl(thumbnailUrl, ImageCacheManager.getInstance().getVolleyImageLoader());
        holder.title.setText(recentEpisode.getTitleName());
        holder.eventDate.setText(formatReadDate(recentEpisode.getReadDate()));
        // Shown as "#" followed by the number, for example "#12".
        holder.episodeNo.setText("#" + recentEpisode.getEpisodeNo());
        holder.author.setText(AuthorNameFormatter.format(recentEpisode.getPictureAuthorName(), recentEpisode
                .getWritingAuthorName()));
        return convertView;
    }

    private String formatReadDate(Date readDate) {
        String ret;
        // Counts whole 24-hour periods since the read, not calendar days. 23 hours gives 0, shown
        // as today. 36 hours gives 1.5, which floors to 1. A read late yesterday and viewed early
        // today is still "today".
        int dateDiff = (int) Math.floor((System.currentTimeMillis() - readDate.getTime()) / (24 * 60 * 60 * 1000.0));

        switch (dateDiff) {
            case 0:
                ret = todayLabel;
                break;
            default:
                // The one argument given to the format string is the day count, so the format
                // string must take an integer.
                ret = String.format(daysAgoFormat, dateDiff);
        }

        return ret;
    }
}
