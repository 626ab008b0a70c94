/*
 * Drives an episode's background music through one MediaPlayer and leaves how a source is set and
 * started to subclasses. The enabled flag is read from and written back to app preferences, so the
 * user's choice persists, while paused and completed record where playback stands so that start,
 * resume and pause pick the right action. Call state is watched from construction, and a ringing
 * call pauses playback. A listener must be set before playback runs, since pause, stop and resume
 * notify it. release is called last to free the player and unregister the call listener.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;

import java.io.IOException;

abstract public class BgmPlayer {

	/**
	 * Set when a track plays to its end, or when an error falls through to completion;
	 * startIfEnabled does nothing until resetPlayer clears it.
	 */
	boolean completed;
	/**
	 * True only after pausePlayback; it lets resumePlayback continue from the current position
	 * instead of restarting.
	 */
	boolean paused = false;
	private final TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	private boolean enabled = false;
	protected MediaPlayer player;

	protected PlaybackListener listener;

	public BgmPlayer(Context context) {
		enabled = AppPreferences.getInstance().isAutoBgmPlay();
		initMediaPlayer();

		// Pauses on an incoming call; on idle it only notifies the listener and does not resume.
		phoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (paused == false && player.isPlaying()) {
						pausePlayback();
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE && listener != null) {
					listener.onPlayStateChanged();
				}
			}
		};

		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	protected abstract void setSource(String filePath);

	protected abstract void startPlayback() throws IOException;

	private void initMediaPlayer() {
		Logger.debug("qrs : initMediaPlayer()");

		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setLooping(false);

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				completed = true;
				stopPlayback();
			}
		});

		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false makes MediaPlayer call the completion listener after an error,
				// so an error marks the track completed just as a normal end does.
				return false;
			}
		});

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

            }
        });

		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
				return false;
			}
		});

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {

            }
        });

        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

            }
        });
	}

	/**
	 * Returns the part after the last slash, e.g. "bgm/ep1/track.mp3" gives "track.mp3"; null
	 * gives "" and a path without a slash comes back whole.
	 */
	public static String getFileName(String filepath) {
		if (filepath == null) {
			return "";
		}
		String[] splittedStrings = filepath.split("/");
		return splittedStrings[splittedStrings.length - 1];
	}

	public boolean isPlaying() {

		return player.isPlaying();
	}

	public void startIfEnabled() {
		if (enabled == false || completed) {
			return;
		}

		try {
			startPlayback();
			paused = false;
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	public void resetPlayer() {
		if (player != null) {
			Logger.debug("BGM:reset");
			player.reset();
			completed = false;
			paused = false;
		}
	}

	public void pausePlayback() {
		if (player != null && isPlaying()) {
			Logger.debug("BGM:pausePlay");
			player.pause();
			paused = true;

			listener.onPaused();
		}
	}

	public void stopPlayback() {
		if (player != null && isPlaying()) {
			Logger.debug("BGM:stopPlay()");
			player.stop();
			paused = false;

			listener.onPlayStateChanged();
		}
	}

	public void resumePlayback() {
		if (isEnabled() && paused && player != null && !isPlaying()) {
			Logger.debug("BGM:resumePlay()");
			player.seekTo(player.getCurrentPosition());
			player.start();
			paused = false;

			listener.onPaused();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		enabled = true;
		AppPreferences.getInstance().setAutoBgmPlay(enabled);
	}

	public void enableAndResume() {
		enable();

		// When paused, playback resumes from the paused position; otherwise startIfEnabled starts
		// from the beginning and still does nothing if the track has completed.
		if (!player.isPlaying()) {
			if (paused && enabled) {
				resumePlayback();
			} else if (!paused && enabled) {
				startIfEnabled();
			}
		}
	}

	public void disable() {
		enabled = false;
		AppPreferences.getInstance().setAutoBgmPlay(enabled);
		// Pausing rather than stopping sets paused, so a later enableAndResume continues the track
		// instead of starting over.
		if (player.isPlaying() && !enabled) {
			pausePlayback();
		}
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/**
	 * Call once, last: the player is released and call-state updates are switched off with
	 * LISTEN_NONE.
	 */
	public void release() {
		player.release();
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
	}

}
