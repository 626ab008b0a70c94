/*
 * Handles taps on favorite rows. Outside edit mode it opens the title's episode list, using the
 * challenge screen for challenge titles. In both modes it then refreshes the checked-count title.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.my.model.FavoriteTitle;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteListFragment host;

    FavoriteItemClickListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!host.isAdded()) {
            return;
        }

        // During edit mode a tap only toggles the row's check, which the list does itself, so no
        // screen opens.
        if (host.getActionMode() == null) {
            FavoriteTitle favoriteTitle = (FavoriteTitle) host.getListAdapter().getItem(
                position);

            Intent intent;
            // Title types are compared by enum name; any other value, including null, opens the
            // regular episode list.
            if (TextUtils.equals(favoriteTitle.getTitleType(), TitleType.CHALLENGE.name())) {
                intent = ChallengeEpisodeListActivity.createIntent(host.getActivity(), favoriteTitle
                    .getTitleNo());
            } else {
                intent = EpisodeListActivity.createIntent(host.getActivity(), favoriteTitle
                    .getTitleNo());
            }
            host.startActivity(intent);
        }

        // This has no effect outside edit mode, since updateTitle returns early when there is no
        // action mode.
        host.updateTitle(host.getListView().getCheckedItemCount());
    }
}
