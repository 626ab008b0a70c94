/*
 * Plays background music from a local file path: setSource resets the player and stores the path,
 * and startPlayback opens the file and prepares it synchronously before starting.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Context;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalBgmPlayer extends BgmPlayer {

	private String filePath;

	public LocalBgmPlayer(Context context) {
		super(context);
	}

	@Override
	protected void setSource(String filePath) {
		resetPlayer();
		this.filePath = filePath;

		// Reported only while enabled; a disabled player accepts a null path without notice.
		if (isEnabled() && this.filePath == null) {
			listener.onSourceMissing();
		}
	}

	@Override
	protected void startPlayback() {
		try {
			player.reset();
			FileInputStream fis = new FileInputStream(new File(filePath));
			// The player keeps its own copy of the descriptor, so the stream is closed once set.
			try {
				player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			player.prepare();
			player.start();
			listener.onPlayStateChanged();
		} catch (IOException e) {
			Logger.error(e);
		}
	}
}
