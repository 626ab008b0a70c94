/*
 * Maps a BGM path to a cached local file. setSource reports ready at once on a cache hit, or
 * starts a BgmDownloadTask on a miss. startPlayback plays the local file when one is known, and
 * otherwise only sets pendingPlay so playback can follow the download.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Context;
import android.text.TextUtils;

import com.naver.linewebtoon.base.CacheSnapshot;
import com.naver.linewebtoon.base.DiskCache;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.CacheKeyUtil;
import com.naver.linewebtoon.common.util.DiskCacheProvider;
import com.naver.linewebtoon.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays BGM from the disk cache, downloading the file into the cache when asked to.
 */
public class OnlineBgmPlayer extends BgmPlayer {
    /**
     * Checked for null before each lookup. A null cache makes every path a miss and forces a
     * download.
     */
    DiskCache cacheProvider = DiskCacheProvider.getCache();
    private BgmDownloadTask loadTask;
    /**
     * Null until a cached path is resolved. startPlayback uses it to choose between playing now
     * and deferring.
     */
    String localPath;
    /**
     * Set by startPlayback when no local file is known yet.
     */
    boolean pendingPlay;

    public OnlineBgmPlayer(Context context) {
        super(context);
    }

    @Override
    protected void setSource(String bgmPath) {
        // Null when the path is empty, the cache is missing, the key is not cached, or the lookup
        // fails.
        this.localPath = resolveLocalPath(bgmPath);
        // The reset runs before the hit or miss branch, so both branches start from a reset
        // player.
        resetPlayer();
        if (!StringUtils.isEmpty(this.localPath)) {
            this.listener.onPlayStateChanged();
            return;
        }
        this.loadTask = new BgmDownloadTask(this);
        this.loadTask.execute(new String[]{bgmPath});
    }

    private String resolveLocalPath(String bgmPath) {
        String path = null;
        if (!(TextUtils.isEmpty(bgmPath) || this.cacheProvider == null)) {
            CacheSnapshot snapshot = null;
            try {
                // An IOException is logged and treated like a cache miss.
                snapshot = this.cacheProvider.get(CacheKeyUtil.toKey(bgmPath));
            } catch (IOException e) {
                Logger.error(e);
            }
            if (snapshot != null) {
                // Entry 0 of the snapshot holds the local file path for the key.
                path = snapshot.getString(0);
            }
        }
        return path;
    }

    /**
     * The reference is cleared either way, so a second call does nothing.
     */
    private void cancelDownload() {
        if (this.loadTask != null) {
            // With cancel(false) a running download is not interrupted. AsyncTask then calls
            // onCancelled instead of onPostExecute, so no playback or state callback follows.
            this.loadTask.cancel(false);
        }
        this.loadTask = null;
    }

    @Override
    protected void startPlayback() throws IOException {
        if (this.localPath != null) {
            // Reset first so a player that already held an earlier file can accept a new data
            // source.
            this.player.reset();
            FileInputStream input = new FileInputStream(new File(this.localPath));
            // The player keeps its own copy of the descriptor, so the stream is closed once set.
            try {
                this.player.setDataSource(input.getFD());
            } finally {
                input.close();
            }
            this.player.prepare();
            this.player.start();
            // Notified only after start. The viewer fragment's listener makes the BGM button
            // clickable on this call.
            this.listener.onPlayStateChanged();
            return;
        }
        // Play once the download has finished
        this.pendingPlay = true;
    }

    @Override
    public void release() {
        // The base player is released first, then any pending download is cancelled.
        super.release();
        cancelDownload();
    }
}
