/*
 * Downloads a background-music file for an OnlineBgmPlayer into its cache and hands the result
 * back to that player. The base download writes into the stream from openOutputStream, which opens
 * a cache entry and remembers its key. download commits that entry after a successful transfer.
 * onDownloadFinished then runs on the main thread: on success it reads the cached entry's path
 * into the player and may start pending playback, otherwise it reports the source as missing.
 */
package com.naver.linewebtoon.episode.item;

import com.naver.linewebtoon.base.CacheEditor;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ResourceDownloadTask;
import com.naver.linewebtoon.common.util.CacheKeyUtil;

import java.io.IOException;
import java.io.OutputStream;

public class BgmDownloadTask extends ResourceDownloadTask<String, Void> {
    /**
     * Null until openOutputStream opens an entry; download commits it only when this is set.
     */
    private CacheEditor cacheEditor;
    /**
     * Key derived from the URL; onDownloadFinished reads the committed entry back under the same
     * key.
     */
    private String cacheKey;
    final OnlineBgmPlayer owner;

    public BgmDownloadTask(OnlineBgmPlayer player) {
        this.owner = player;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        return download(urls);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadFinished(result);
    }

    protected Boolean download(String... urls) {
        // The cache entry opened in openOutputStream is committed here, on the background thread,
        // once the download has succeeded.
        boolean result = super.doInBackground(urls).booleanValue();
        if (result && this.cacheEditor != null) {
            try {
                this.cacheEditor.commit();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        return Boolean.valueOf(result);
    }

    @Override
    protected OutputStream openOutputStream(String url) {
        OutputStream output = null;
        // Any IOException here is logged and null is returned in place of a stream.
        try {
            this.cacheKey = CacheKeyUtil.toKey(url);
            this.cacheEditor = this.owner.cacheProvider.edit(this.cacheKey);
            output = this.cacheEditor.newOutputStream(0);
        } catch (IOException e) {
            Logger.error(e);
        }
        return output;
    }

    protected void onDownloadFinished(Boolean result) {
        if (result.booleanValue()) {
            try {
                this.owner.localPath = this.owner.cacheProvider.get(this.cacheKey).getString(0);
            } catch (IOException e) {
                Logger.error(e);
            }
            if (this.owner.pendingPlay) {
                this.owner.startIfEnabled();
            }
            this.owner.listener.onPlayStateChanged();
            return;
        }
        this.owner.listener.onSourceMissing();
    }
}
