/*
 * Lists the downloaded episodes of one title and lets the user open or delete them. The title
 * number travels in the fragment arguments and survives recreation through saved state. It drives
 * both the loading task started once the activity exists and the delete task. A tap opens the
 * episode unless the download is older than the expiry period, in which case an alert is shown.
 * While selection mode is active, a tap only updates the checked count in the title.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;

import java.util.List;

/**
 * The list fragment to display the downloaded episode list of the title.
 * 
 */
public class DownloadEpisodeListFragment extends EditableListFragment<DownloadEpisode, DownloadEpisodeAdapter> {

    private int titleNo;
    /**
     * 30 days is 2,592,000,000 ms, which exceeds the int range; the long literal at the end makes
     * the last multiplication long so it cannot overflow. The adapter also reads this field to
     * show the days left.
     */
    long expiryPeriod = 30 * 24 * 3600 * 1000l;

    public static DownloadEpisodeListFragment newInstance(int titleNo) {
        DownloadEpisodeListFragment instance = new DownloadEpisodeListFragment();

        Bundle args = new Bundle();
        args.putInt("titleNo", titleNo);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAdded()) {
                    if (getActionMode() == null) {
                        DownloadEpisode episode = (DownloadEpisode) getListAdapter().getItem(position);

                        // This uses the same boundary as the adapter's label: elapsed time above
                        // expiryPeriod is exactly when the remaining time there turns negative.
                        boolean isExpired = System.currentTimeMillis() - episode.getDownloadDate().getTime() > expiryPeriod;

                        if (isExpired) {
                            SimpleDialogFragment.newInstance(getActivity(), R.string.alert_expired_download)
                                    .show(getFragmentManager(), "dialog");
                        } else {
                            // direct transfer to episode viewer
                            playEpisode(episode.getTitleNo(), episode.getEpisodeNo());

                            // The position is sent 1-based, with the title and episode numbers
                            // joined by an underscore.
                            NClickStats.getInstance().sendWithParams("mde.list", String.valueOf(position + 1),
                                    episode.getTitleNo() + "_" + episode.getEpisodeNo());
                        }
                    } else {
                        updateTitle(getListView().getCheckedItemCount());
                    }
                }

            }
        });
    }

    /**
     * Opens the viewer with localMode set; the flags bring an existing viewer to the front rather
     * than stacking another.
     */
    final void playEpisode(int titleNo, int episodeNo) {
        Intent intent = new Intent(getActivity(), EpisodeViewerActivity.class);
        intent.putExtra("titleNo", titleNo);
        intent.putExtra("episodeNo", episodeNo);
        intent.putExtra("localMode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTrackingPrefix("mde");

        // extract argument
        if (savedInstanceState == null) {
            titleNo = getArguments().getInt("titleNo");
        } else {
            titleNo = savedInstanceState.getInt("titleNo");
        }

        // Loading starts only after titleNo has been taken from the arguments or saved state just
        // above.
        new LoadDownloadTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), titleNo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("titleNo", titleNo);
    }

    @Override
    protected void deleteItems(List<DownloadEpisode> episodes) {
        if (episodes == null) return;

        // Arguments go in the order DeleteDownloadTask expects: titleNo first, then the list.
        new DeleteDownloadTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), titleNo, episodes);

        // The selection count shown in the title is reset once deletion is handed off.
        updateTitle(0);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.empty_downloads);
    }
}
