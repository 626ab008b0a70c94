/*
 * Feeds the downloaded episodes of one title to a list view, one reusable row per item. Each row
 * shows title, thumbnail, number, days left before expiry and a background-music icon, plus a
 * check mark that is enabled only in edit mode. The expiry window comes from the owning fragment's
 * expiryPeriod, so this adapter and the fragment's click check share the same limit.
 */
package com.naver.linewebtoon.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.Collections;
import java.util.List;

public class DownloadEpisodeAdapter extends BaseAdapter implements EditModeListener {

    final DownloadEpisodeListFragment fragment;
    private LayoutInflater inflater;
    private List<DownloadEpisode> episodes;
    private String remainDateFormat;
    private String expiredText;

    private boolean editable;

    /**
     * One day is 86,400,000 ms, used to turn remaining milliseconds into whole days.
     */
    private long dayMillis = 24 * 3600 * 1000l;

    DownloadEpisodeAdapter(DownloadEpisodeListFragment fragment, Context context, List<DownloadEpisode> episodes) {
        this.fragment = fragment;
        setEpisodes(episodes);
        inflater = LayoutInflater.from(context);
        remainDateFormat = context.getString(R.string.download_remain_date);
        expiredText = context.getString(R.string.download_expired);
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never see null.
     */
    public void setEpisodes(List<DownloadEpisode> episodes) {
        this.episodes = episodes;
        if (this.episodes == null) {
            this.episodes = Collections.emptyList();
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.my_webtoon_editable_item, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.my_item_title);
            holder.thumbnailView = (NetworkImageView) convertView.findViewById(R.id.my_item_thumb);
            holder.episodeNoView = (TextView) convertView.findViewById(R.id.my_item_episode_no);
            holder.eventDateView = (TextView) convertView.findViewById(R.id.my_item_event_date);
            holder.editCheckView = (ImageView) convertView.findViewById(R.id.my_item_edit_check);
            holder.bgmView = (ImageView) convertView.findViewById(R.id.my_item_bgm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // clear state
        if (!editable) { // not edit mode
            // A recycled row may still be activated from an earlier edit session, so outside edit
            // mode the flag is reset.
            convertView.setActivated(false); // clears its activated state
        }

        DownloadEpisode episode = (DownloadEpisode) getItem(position);

        holder.titleView.setText(episode.getEpisodeTitle());

        // The image server address from preferences is prefixed to the stored thumbnail path.
        String url = AppPreferences.getInstance().getImageServer() + episode.getEpisodeThumbnailUrl();
        holder.thumbnailView.setImageUrl(url, ImageCacheManager.getInstance().getVolleyImageLoader());

        holder.episodeNoView.setText("#" + String.valueOf(episode.getEpisodeNo()));

        holder.editCheckView.setEnabled(editable);

        // This is the time in milliseconds since download, so every row needs a non-null download
        // date.
        long downloadElapse = System.currentTimeMillis() - episode.getDownloadDate().getTime();

        holder.eventDateView.setText(formatRemainingDate(downloadElapse));
        holder.bgmView.setVisibility(episode.getBgmPath() != null ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Remaining time is rounded up to whole days. With 29.5 days elapsed out of 30, 0.5 day
     * remains and 1 is shown; exactly 30 days leaves 0 and shows 0; anything past that shows the
     * expired text.
     */
    private String formatRemainingDate(long downloadElapse) {
        long remain = fragment.expiryPeriod - downloadElapse;

        return remain < 0 ? expiredText
                : String.format(remainDateFormat, (int) Math.ceil((float) remain / dayMillis));
    }

    /**
     * All rows are redrawn so the check marks and activated states follow the new mode.
     */
    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

}
