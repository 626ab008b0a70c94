/*
 * Click handler for one related-title cell. It opens the episode list of the clicked title using
 * the theme of the title currently shown, then sends a click stat. owner.owner is the viewer
 * fragment, reached through the RelatedTitleListener that created this handler.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Intent;
import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.episode.list.model.RelatedTitle;

class RelatedTitleClickListener implements View.OnClickListener {
  final RelatedTitleListener owner;
  final RelatedTitle title;

  RelatedTitleClickListener(RelatedTitleListener owner, RelatedTitle title) {
    this.owner = owner;
    this.title = title;
  }

  @Override public void onClick(View v) {
    Intent intent =
        EpisodeListActivity.createIntent(owner.owner.getActivity(), title.getTitleNo(),
            owner.owner.title.getTheme());
    // CLEAR_TOP reuses an EpisodeListActivity that is already in the task and closes the
    // activities above it.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    owner.owner.startActivity(intent);

    NClickStats.getInstance().send("viw.relate");
  }
}
