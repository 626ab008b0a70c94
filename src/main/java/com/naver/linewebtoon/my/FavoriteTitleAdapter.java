/*
 * Binds a list of favorite titles to reusable list rows and shows or hides their edit checks as
 * the owning fragment toggles edit mode. The constructor caches the inflater, the context's long
 * date format and the "updated" label, so each bind only reads the title. getView reuses rows
 * through a holder kept as the view tag. It then fills in the thumbnail (image server prefix plus
 * the title's path), the status and badge levels, the name, the authors and the last-update date.
 * setEditable redraws every visible row, but setTitles only swaps the list, so rows change only
 * after a later notifyDataSetChanged.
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
import com.naver.linewebtoon.my.model.FavoriteTitle;
import com.naver.linewebtoon.title.TitleBadges;
import com.naver.linewebtoon.title.TitleStatus;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class FavoriteTitleAdapter extends BaseAdapter implements EditModeListener {

    private boolean editMode;
    private LayoutInflater inflater;
    private DateFormat dateFormat;
    private String updatedLabel;
    private List<FavoriteTitle> titles;
    final FavoriteListFragment fragment;

    /**
     * The list is kept by reference, so changes the fragment makes to that same list show up on
     * the next getCount or getView.
     */
    public FavoriteTitleAdapter(FavoriteListFragment titleListFragment, Context context, List titles) {
        fragment = titleListFragment;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
        dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        // The label comes through the fragment, so the fragment must already be attached when the
        // adapter is built.
        updatedLabel = titleListFragment.getString(R.string.updated_date);
    }

    @Override
    public void setEditable(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id names a different title after the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FavoriteViewHolder holder;

        // A new row is inflated and its child views looked up only once; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_webtoon_editable_item, viewGroup, false);
            holder = new FavoriteViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.my_item_title);
            holder.episodeNo = (TextView) convertView.findViewById(R.id.my_item_episode_no);
            holder.eventDate = (TextView) convertView.findViewById(R.id.my_item_event_date);
            holder.thumbnail = (TitleThumbnailView) convertView.findViewById(R.id.my_item_thumb);
            holder.author = (TextView) convertView.findViewById(R.id.my_item_author);
            holder.editCheck = (ImageView) convertView.findViewById(R.id.my_item_edit_check);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        FavoriteTitle title = (FavoriteTitle) getItem(position);

        // Leaving edit mode clears the activated state, so a recycled row does not keep the
        // checked look from an earlier selection. This code never sets it back to true.
        holder.editCheck.setEnabled(editMode);
        if (!editMode) {
            convertView.setActivated(false);
        }

        String titleName = title.getTitleName();

        // The thumbnail URL is the image server read at each bind followed by the title's relative
        // path, so a change of server applies to rows bound afterwards.
        String thumbnailUrl = AppPreferences.getInstance().getImageServer() + title.getThumbnail();
        ImageCacheManager imageCacheManager = ImageCacheManager.getInstance();
        holder.thumbnail.setImageUrl(thumbnailUrl, imageCacheManager.getVolleyImageLoader());

        TitleStatus titleStatus = TitleStatus.fromTitle(title);
        // Status and badges become the thumbnail's first and second overlay levels.
        holder.thumbnail.setFirstLevel(titleStatus.getValue());
        TitleBadges titleBadges = TitleBadges.fromTitle(title);
        holder.thumbnail.setSecondLevel(titleBadges.getValue());

        holder.title.setText(titleName);
        holder.author.setText(AuthorNameFormatter.format(title.getPictureAuthorName(), title.getWritingAuthorName()));

        Date updateDate = title.getLastEpisodeRegisterYmdt();
        String updateDateStr = dateFormat.format(updateDate);
        // The row shows the formatted date, one space, then the label from R.string.updated_date.
        holder.eventDate.setText(updateDateStr + " " + updatedLabel);
        return convertView;
    }

    /**
     * This does not notify, so the list on screen keeps its old rows until notifyDataSetChanged is
     * called.
     */
    public void setTitles(List<FavoriteTitle> titles) {
        this.titles = titles;
    }
}
