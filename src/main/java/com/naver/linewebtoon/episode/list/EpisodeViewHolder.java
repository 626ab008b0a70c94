/*
 * Caches the child views of one inflated episode row, stored as the row's tag so getEpisodeView
 * can fill them without repeated lookups.
 */
package com.naver.linewebtoon.episode.list;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class EpisodeViewHolder {

    public TextView title;
    public TextView likeCount;
    public TextView episodeSeq;
    public NetworkImageView thumbnail;
    public TextView updateDate;
    public TextView downloadStatus;
    public TextView updateStatus;
    public ImageView likeIcon;
    public ImageView bgmIcon;

}
