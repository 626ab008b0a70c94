/*
 * Shows downloaded webtoon episodes from the local database. The title's downloaded episodes are
 * queried in the background and kept in a SparseArray keyed by episode number, and each shown
 * episode's images are read from stored ImageInfo rows in sort order. Previous and next navigation
 * walk that array's sorted keys, and a LocalBgmPlayer plays an episode's stored BGM from the image
 * matching its play sort order. A recent-episode record needs both the title and the downloads, so
 * whichever of onTitleLoaded and showEpisode runs once the other data is present writes it.
 */
package com.naver.linewebtoon.episode.item;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.stmt.QueryBuilder;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.model.ImageInfo;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.item.widget.ScrollItem;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpisodeViewerFragment extends EpisodeViewerBaseFragment {
    /**
     * Null until onEpisodesLoaded runs. SparseArray keeps its keys sorted, so index i + 1 holds
     * the next higher downloaded episode number.
     */
    private SparseArray<DownloadEpisode> episodesByNo;
    /**
     * Index into the current image list where BGM playback starts; 0 when no image matches.
     */
    private int bgmPlayPosition;

    public static EpisodeViewerFragment newInstance(int titleNo, int episodeNo, int playPosition) {
        EpisodeViewerFragment fragment = new EpisodeViewerFragment();
        fragment.setArguments(createArguments(titleNo, episodeNo, playPosition));
        return fragment;
    }

    @Override
    protected TitleType getTitleType() {
        return TitleType.WEBTOON;
    }

    @Override
    protected int getEpisodeInfoApiId() {
        return 0;
    }

    @Override
    protected int getTitleInfoApiId() {
        return R.id.api_title_info;
    }

    @Override
    protected void loadEpisode(int titleNo, int episodeNo) {
    }

    @Override
    protected boolean hasBgmControl() {
        // False until the downloaded episodes are loaded, when the current episode is not among
        // them, and when it has no BGM path.
        return (this.episodesByNo == null || this.episodesByNo.get(this.episodeNo) == null || this.episodesByNo.get(this.episodeNo).getBgmPath() == null) ? false : true;
    }

    @Override
    protected void onTitleLoaded(Title title) {
        super.onTitleLoaded(title);
        // Covers the case where downloads arrive before the title: showEpisode skipped the record
        // then because title was still null.
        if (this.episodesByNo != null && this.episodesByNo.get(this.episodeNo) != null) {
            saveRecentEpisode(this.episodesByNo.get(this.episodeNo));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentButton.setEnabled(false);
        likeButton.setEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.episode_viewer, menu);

        MenuItem sortingMenu = menu.findItem(R.id.sorting);
        sortingMenu.setEnabled(false);

        MenuItem downloadMenu = menu.findItem(R.id.action_download);
        downloadMenu.setEnabled(false);

        MenuItem shareMenu = menu.findItem(R.id.action_share);
        shareMenu.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.episode_viewer_vertical, container, false);
    }

    private DownloadEpisode getNextEpisode() {
        // Returns the next downloaded episode in episode-number order, or null when the current
        // one is last. A missing key makes indexOfKey negative, so the index is at most 0 and this
        // also yields null.
        int index = this.episodesByNo.indexOfKey(this.episodeNo) + 1;
        return index > 0 && index < this.episodesByNo.size() ? this.episodesByNo.valueAt(index) : null;
    }

    /**
     * With keys 3, 5 and 8 and episode 5, the index is 0 and episode 3 is returned; with episode 3
     * it is -1 and the result is null. A missing key gives a negative index, so it also yields
     * null.
     */
    private DownloadEpisode getPreviousEpisode() {
        int index = this.episodesByNo.indexOfKey(this.episodeNo) - 1;
        return index >= 0 ? this.episodesByNo.valueAt(index) : null;
    }

    @Override
    protected void moveToNextEpisode() {
        DownloadEpisode download = getNextEpisode();
        if (download != null) {
            showEpisode(download);
        }
    }

    @Override
    protected void moveToPrevEpisode() {
        DownloadEpisode download = getPreviousEpisode();
        if (download != null) {
            showEpisode(download);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setBgmPlayer(new LocalBgmPlayer(getActivity()));
        super.onActivityCreated(savedInstanceState);

        getViewer().setImageLoader(new EpisodeImageLoader());
        loadDownloadedEpisodes(this.titleNo);
    }

    private void loadDownloadedEpisodes(int titleNo) {
        // The title number is the task's only parameter, and the query runs on the shared default
        // executor; its result returns through onEpisodesLoaded.
        new EpisodeDownloadLoader(this).executeOnExecutor(ThreadPools.defaultExecutor(), new Integer[]{Integer.valueOf(titleNo)});
    }

    // Called by EpisodeDownloadLoader once the downloaded episodes are queried
    void onEpisodesLoaded(List<DownloadEpisode> episodes) {
        // Drops the result if the fragment was detached while the query ran, since showing an
        // episode needs the activity.
        if (isAdded()) {
            this.episodesByNo = new SparseArray(episodes.size());
            for (DownloadEpisode download : episodes) {
                // For a duplicate episode number the later put wins, and with newest-first order
                // that keeps the oldest download.
                this.episodesByNo.put(download.getEpisodeNo(), download);
            }
            showEpisode(this.episodesByNo.get(this.episodeNo));
        }
    }

    private void showEpisode(DownloadEpisode download) {
        // An episode that is no longer among the downloads leaves the viewer empty.
        if (isAdded() && download != null) {
            // Setting episodeNo first makes the navigation and BGM checks below apply to this
            // episode.
            this.episodeNo = download.getEpisodeNo();
            this.prevButton.setEnabled(getPreviousEpisode() != null);
            this.nextButton.setEnabled(getNextEpisode() != null);
            this.episodeSeqText.setText("#" + download.getEpisodeSeq());
            getActivity().setTitle(download.getEpisodeTitle());
            List<ImageInfo> imageList = null;
            try {
                // A failed query is logged and leaves imageList null, so the viewer's images and
                // BGM are left as they were.
                QueryBuilder<ImageInfo, Integer> queryBuilder = ((OrmLiteOpenHelper) ((OrmBaseActivity) getActivity()).getHelper()).getImageInfoDao().queryBuilder();
                queryBuilder.where().eq("episodeId", download.getId());
                imageList = queryBuilder.orderBy("sortOrder", true).query();
            } catch (Exception e) {
                Logger.error(e);
            }
            if (imageList != null) {
                List<ScrollItem> params = new ArrayList(imageList.size());
                for (ImageInfo imageInfo : imageList) {
                    // Each image is shown from its stored download path with its recorded width
                    // and height.
                    params.add(new ScrollItem(imageInfo.getDownloadPath(), imageInfo.getWidth(), imageInfo.getHeight()));
                }
                getViewer().setImageItems(params);
                getBgmButton().setVisibility(hasBgmControl() ? View.VISIBLE : View.INVISIBLE);
                if (hasBgmControl()) {
                    getBgmPlayer().setSource(download.getBgmPath());
                    // Converts the BGM start, stored as an image sort order, into a position in
                    // this list.
                    this.bgmPlayPosition = findPlayPosition(download.getBgmPlaySortOrder(), imageList);
                    Logger.debug("mPlayPosition %d", Integer.valueOf(this.bgmPlayPosition));
                    updatePlayPosition(this.bgmPlayPosition);
                }
            }
            // Covers the case where the title loaded first; otherwise onTitleLoaded writes the
            // record.
            if (this.title != null) {
                saveRecentEpisode(download);
            }
        }
    }

    /**
     * Reads this.title, so both callers check that the title is set before calling.
     */
    private void saveRecentEpisode(DownloadEpisode download) {
        RecentEpisode recentEpisode = new RecentEpisode();
        recentEpisode.setEpisodeNo(this.episodeNo);
        recentEpisode.setEpisodeTitle(download.getEpisodeTitle());
        recentEpisode.setEpisodeSeq(download.getEpisodeSeq());
        recentEpisode.setPictureAuthorName(this.title.getPictureAuthorName());
        recentEpisode.setWritingAuthorName(this.title.getWritingAuthorName());
        recentEpisode.setTitleNo(this.title.getTitleNo());
        recentEpisode.setTitleName(this.title.getTitleName());
        recentEpisode.setTitleThumbnail(this.title.getThumbnail());
        recentEpisode.setReadDate(new Date());
        recentEpisode.setTitleType(TitleType.WEBTOON.name());
        insertRecentEpisode(recentEpisode);
    }

    /**
     * Returns the index of the first image whose sortOrder equals the given one, or 0 when none
     * does or there is no BGM. For example, sort orders 10, 20 and 30 with a target of 20 give 1.
     */
    private int findPlayPosition(int sortOrder, List<ImageInfo> images) {
        if (!hasBgmControl()) {
            return 0;
        }
        int imageSize = images.size();
        for (int i = 0; i < imageSize; i++) {
            if (images.get(i).getSortOrder() == sortOrder) {
                return i;
            }
        }
        return 0;
    }
}
