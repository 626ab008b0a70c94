/*
 * Callbacks that a BgmPlayer uses to report playback changes to its owner.
 */
package com.naver.linewebtoon.episode.item;

public interface PlaybackListener {
	void onPlayStateChanged();

	void onPaused();

	void onSourceMissing();

}
