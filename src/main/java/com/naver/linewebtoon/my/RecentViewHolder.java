/*
 * Caches the child views of one recent-episode row, so lookups happen once per inflated row.
 */
package com.naver.linewebtoon.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.naver.linewebtoon.common.widget.TitleThumbnailView;

class RecentViewHolder {
    TextView title;
    TextView eventDate;
    TextView episodeNo;
    TextView author;
    TitleThumbnailView thumbnail;
    ImageView editCheck;
}
