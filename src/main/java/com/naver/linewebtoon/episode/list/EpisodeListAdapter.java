/*
 * Backs a list of a title's episodes, with one row per served episode plus an optional leading
 * rest-notice row. The row count comes from the title's total service episode count. Row content
 * comes from a keyed episode array read by index in ascending key order. Positions without a
 * loaded, ordinary episode fall back to a plain placeholder row. Subclasses supply the title
 * status and the rest-notice text, and no rows appear until setTitle runs. Realtime like data,
 * read episode numbers and downloaded episode numbers then change how each episode row is drawn.
 */
package com.naver.linewebtoon.episode.list;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.util.CountFormatter;
import com.naver.linewebtoon.common.util.StringUtils;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.episode.BlockedEpisode;
import com.naver.linewebtoon.episode.PreviewEpisode;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.RealtimeData;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.model.TitleBase;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class EpisodeListAdapter<T extends TitleBase> extends BaseAdapter {

    /**
     * Read with valueAt, so rows follow the array's ascending key order rather than the key
     * values. The constructor stores this reference rather than a copy, so caller changes show on
     * the next refresh.
     */
    private SparseArray<Episode> episodes;
    private LayoutInflater inflater;

    private T titleInfo;
    private TitleStatus titleStatus;

    /**
     * Both lists start empty so the contains checks in getEpisodeView work before the setters run;
     * the setters must not pass null.
     */
    private List<Integer> downloadedEpisodeNos = new ArrayList<Integer>();
    private List<Integer> readEpisodeNos = new ArrayList<Integer>();

    private String downloadedStateText;
    private DateFormat dateFormat;
    private String thumbnailBaseUrl;

    /**
     * Null until setRealtimeData runs, and keyed by episode number rather than row position.
     */
    private SparseArray<RealtimeData> realtimeData;
    private CountFormatter likeCountFormatter;

    /**
     * Type 0 is used inline for the placeholder row. These two constants and 0 make up the three
     * types reported by getViewTypeCount.
     */
    static final int EPISODE_ITEM_TYPE = 1;
    private static final int REST_ITEM_TYPE = 2;

    public EpisodeListAdapter(Context context, SparseArray<Episode> episodes) {
        this.inflater = LayoutInflater.from(context);
        this.episodes = episodes;
        this.downloadedStateText = context.getString(R.string.downloaded_state);
        this.dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        this.thumbnailBaseUrl = AppPreferences.getInstance().getImageServer();
        this.likeCountFormatter = new CountFormatter();
    }

    /**
     * Called once per setTitle; its result decides whether a rest row can exist.
     */
    protected abstract TitleStatus getTitleStatus(T titleInfo);

    /**
     * Called each time the rest row is bound, so the text follows the current title.
     */
    protected abstract String getRestNoticeText(T titleInfo);

    /**
     * Also refreshes the list, because the row count and the presence of the rest row both depend
     * on the title.
     */
    public void setTitle(T titleInfo) {
        this.titleInfo = titleInfo;
        this.titleStatus = getTitleStatus(titleInfo);

        notifyDataSetChanged();
    }

    /**
     * Before setTitle, titleStatus is null, so the first test fails and the still-null titleInfo
     * is never read.
     */
    public boolean hasRestNotice() {
        return titleStatus == TitleStatus.REST && StringUtils.isNotEmpty(titleInfo.getRestNotice());
    }

    public void setRealtimeData(SparseArray<RealtimeData> realtimeData) {
        this.realtimeData = realtimeData;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying the list, so visible rows change only at the next
     * notifyDataSetChanged or redraw.
     */
    public void setDownloadedEpisodeNos(List<Integer> downloadedEpisodeNos) {
        this.downloadedEpisodeNos = downloadedEpisodeNos;
    }

    /**
     * Like the downloaded list, this is held by reference and does not trigger a refresh.
     */
    public void setReadEpisodeNos(List<Integer> readEpisodeNos) {
        this.readEpisodeNos = readEpisodeNos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        switch (itemType) {
            // Placeholder rows carry no data, so a recycled view is returned unchanged.
            case 0:
                convertView = getHolderView(position, convertView, parent);
                break;
            case EPISODE_ITEM_TYPE:
                // episode rows are always inflated anew
                convertView = getEpisodeView((Episode) getItem(position), null, parent);
                break;
            case REST_ITEM_TYPE:
                convertView = getRestView(convertView, parent);
                break;
            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * The tag holds the notice TextView itself, cached when the row is first inflated.
     */
    private View getRestView(View convertView, ViewGroup parent) {
        TextView restMessage;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_list_item_rest, parent, false);
            restMessage = (TextView) convertView.findViewById(R.id.notice_rest);
            convertView.setTag(restMessage);
        } else {
            restMessage = (TextView) convertView.getTag();
        }

        restMessage.setText(getRestNoticeText(titleInfo));
        return convertView;
    }

    private View getEpisodeView(Episode episode, View convertView, ViewGroup parent) {
        EpisodeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_list_item, parent, false);
            holder = new EpisodeViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.episode_title);
            holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
            holder.episodeSeq = (TextView) convertView.findViewById(R.id.episode_seq);
            holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.episode_thumbnail);
            holder.updateDate = (TextView) convertView.findViewById(R.id.update_date);
            holder.updateStatus = (TextView) convertView.findViewById(R.id.update_status);
            holder.downloadStatus = (TextView) convertView.findViewById(R.id.download_status);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
            holder.bgmIcon = (ImageView) convertView.findViewById(R.id.episode_bgm);

            convertView.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
        }

        holder.title.setText(episode.getEpisodeTitle());

        // The activated state marks read episodes.
        convertView.setActivated(readEpisodeNos.contains(episode.getEpisodeNo()));

        // The image server base is read once in the constructor and prefixed to each episode's
        // relative thumbnail path.
        holder.thumbnail.setImageUrl(thumbnailBaseUrl + episode.getThumbnailImageUrl(), ImageCacheManager.getInstance().getVolleyImageLoader());
        holder.episodeSeq.setText("#" + episode.getEpisodeSeq());

        holder.updateStatus.setVisibility(episode.isUpdated() ? View.VISIBLE : View.INVISIBLE);
        // "#5502EA37" is the same green with alpha 0x55 (about a third opaque). Read episodes get
        // the dimmed shade.
        holder.updateStatus.setTextColor(episode.isUpdated() && !readEpisodeNos.contains(episode.getEpisodeNo()) ? Color.parseColor("#02EA37") : Color.parseColor("#5502EA37"));
        Date updateDate = episode.getExposureDate();
        // Rows are inflated anew, so a missing date simply leaves the layout's default text.
        if (updateDate != null) {
            holder.updateDate.setText(dateFormat.format(updateDate));
        }

        holder.bgmIcon.setVisibility(episode.getBgmDownloadUrl() == null ? View.GONE : View.VISIBLE);
        // Downloaded episodes show the downloaded label and all others get empty text.
        holder.downloadStatus.setText(downloadedEpisodeNos.contains(episode.getEpisodeNo()) ? downloadedStateText : "");
        // Like parts are filled only once realtime data for the episode arrives. That data is
        // looked up by episode number, not by row index.
        RealtimeData data = realtimeData != null ? realtimeData.get(episode.getEpisodeNo()) : null;
        if (data != null) {
            holder.likeIcon.setSelected(readEpisodeNos.contains(episode.getEpisodeNo()));
            holder.likeIcon.setActivated(data.isLikeit());
            holder.likeCount.setText(likeCountFormatter.format(data.getLikeitCount(), 99999));
        }

        return convertView;
    }

    /**
     * A recycled placeholder is reused as is, since it shows nothing episode-specific.
     */
    private View getHolderView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? inflater.inflate(R.layout.episode_holder_item, parent, false) : convertView;
    }

    @Override
    public int getCount() {
        int count = 0;

        // Without a title there are no rows, even if episodes are already loaded.
        if (titleInfo == null) {
            count = 0;
        } else {
            count = titleInfo.getTotalServiceEpisodeCount();
            // For example, 40 served episodes with a rest notice give 41 rows, with the notice at
            // row 0.
            if (hasRestNotice()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the rest row, so with a notice, row 1 maps to episode index 0.
        if (hasRestNotice()) {
            position--;
        }
        return episodes.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the rest row appears or disappears.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2) for the list's view
        // recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The rest row always takes position 0, and every later position moves down by one.
        if (hasRestNotice()) {
            if (position == 0) {
                return REST_ITEM_TYPE;
            }
            position--;
        }

        // An index past the loaded episodes, a null entry, or a preview or blocked episode yields
        // placeholder type 0. With 40 rows and 25 loaded episodes, index 30 gets a placeholder.
        return episodes.size() > position && episodes.valueAt(position) != null && !(episodes.valueAt(position) instanceof PreviewEpisode) && !(episodes.valueAt(position) instanceof BlockedEpisode) ? EPISODE_ITEM_TYPE : 0;
    }
}
