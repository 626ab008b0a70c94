/*
 * Wheel adapter that shows the activity's episodes list as picker items labelled with each
 * episode's sequence number. It reads the list on every call, so its count and labels follow
 * whatever list the activity holds.
 */
package com.naver.linewebtoon.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.list.model.Episode;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

class EpisodePickerAdapter extends AbstractWheelAdapter {

    final DownloaderActivity activity;

    EpisodePickerAdapter(DownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemsCount() {
        return activity.episodes.size();
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        View view;
        // A view is inflated only when none is passed in for reuse, and the layout's root must be
        // a TextView because the view is cast directly.
        if (convertView == null) {
            view = activity.inflater.inflate(R.layout.episode_picker_item, parent, false);
        } else {
            view = convertView;
        }
        Episode episode = activity.episodes.get(position);
        TextView text = (TextView) view;
        text.setText(String.valueOf(episode.getEpisodeSeq()));
        return view;

    }
}
