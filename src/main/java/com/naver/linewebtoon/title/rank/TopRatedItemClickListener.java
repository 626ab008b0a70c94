/*
 * Click handler for the top-rated grid: it looks up the clicked RankTitle in the fragment's
 * adapter, opens that title's episode list through MainActivity using the title number and theme,
 * and then sends a click statistic. It does nothing if the fragment is not added or the entry has
 * no Title.
 */
package com.naver.linewebtoon.title.rank;

import android.view.View;
import android.widget.AdapterView;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;

class TopRatedItemClickListener implements AdapterView.OnItemClickListener {

    final TopRatedFragment fragment;

    TopRatedItemClickListener(TopRatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lookup runs before the isAdded check; the adapter still exists after detachment
        // because it is a fragment field.
        RankTitle rankTitle = fragment.adapter.getRankTitle(position);

        if (!fragment.isAdded() || rankTitle == null || rankTitle.getTitle() == null) {
            return;
        }

        Title titleInfo = rankTitle.getTitle();
        ((MainActivity) fragment.getActivity()).openEpisodeList(titleInfo.getTitleNo(), titleInfo.getTheme());

        // Sends a 1-based rank, so position 0 is reported as "1", together with the title number.
        NClickStats.getInstance().sendWithParams("top.list",
                String.valueOf(position + 1),
                String.valueOf(titleInfo.getTitleNo()));
    }

}
