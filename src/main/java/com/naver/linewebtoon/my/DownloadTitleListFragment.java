/*
 * Lists titles that have downloaded episodes and lets the user open or delete them. The data is
 * reloaded on every resume, so returning from the per-title screen shows current contents. A tap
 * outside selection mode opens the episode list of the tapped title; inside selection mode, the
 * tap only updates the checked count.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.List;

/**
 * The list fragment to display the downloaded title list.
 * 
 */
public class DownloadTitleListFragment extends EditableListFragment<DownloadEpisode, DownloadedEpisodeAdapter> {

	LayoutInflater inflater;
	
	private long expiryPeriod = 30 * 24 * 3600 * 1000l;

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTrackingPrefix("myd");
        inflater = getLayoutInflater(savedInstanceState);
    }
	
	@Override
    public void onResume() {
        super.onResume();

        new LoadEpisodesTask(this).executeOnExecutor(ThreadPools.defaultExecutor());
    }

    @Override
    protected void deleteItems(List<DownloadEpisode> episodes) {
        if (episodes == null) return;

        // Unlike the per-title screen, only the list is passed here, with no title number.
        new DeleteEpisodesTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), episodes);

        updateTitle(0);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.empty_downloads);
    }

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        if (isAdded()) {
	            if (getActionMode() == null) {
					DownloadEpisode episode = (DownloadEpisode) getListAdapter().getItem(position);
					
					// These extra keys match the ones DownloadEpisodeListActivity reads from its
					// intent.
					Intent intent = new Intent(getActivity(), DownloadEpisodeListActivity.class);
					intent.putExtra("titleNo", episode.getTitleNo());
					intent.putExtra("title", episode.getTitleName());		
					startActivity(intent);
	            } else {
	                updateTitle(getListView().getCheckedItemCount());
	            }
	        }
		}
	
	};
}
