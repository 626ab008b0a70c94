/*
 * Runs the episode viewer's screen flow. onCreate restores titleNo and episodeNo and starts the
 * title load, then onActivityCreated calls loadEpisode. loadEpisode resets BGM, clears the episode
 * info and requests that info and the comment count. It then shows the tutorial on a first visit,
 * or shows the controls and schedules them to hide after 3000 ms. Taps arrive in onClick, which
 * handles BGM, like, comment and episode navigation. Subclasses supply the API ids, title type,
 * navigation, BGM flag and player.
 */
package com.naver.linewebtoon.episode.item;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.LoginType;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.comment.CommentCountRequest;
import com.naver.linewebtoon.comment.CommentViewerActivity;
import com.naver.linewebtoon.comment.model.CommentCount;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.LoginRequiredException;
import com.naver.linewebtoon.common.remote.MaintenanceException;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.util.CountFormatter;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.toast.ToastHelper;
import com.naver.linewebtoon.download.DownloaderActivity;
import com.naver.linewebtoon.episode.ViewerTutorialActivity;
import com.naver.linewebtoon.episode.item.model.EpisodeViewInfo;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.item.widget.BoundsChangeListener;
import com.naver.linewebtoon.episode.item.widget.VerticalViewer;
import com.naver.linewebtoon.episode.item.widget.VisibleRangeListener;
import com.naver.linewebtoon.likeit.LikeItRequest;
import com.naver.linewebtoon.likeit.model.LikeItResponse;
import com.naver.linewebtoon.share.OnShareListener;
import com.naver.linewebtoon.share.ShareDialogFragment;
import com.naver.linewebtoon.share.ShareLogRequest;
import com.naver.linewebtoon.share.ShareTarget;
import com.naver.linewebtoon.title.model.Title;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.util.Date;

/**
 * Base viewer screen for one episode of a title. It owns the bottom menu, the like, comment and
 * navigation buttons, and the BGM button. Subclasses must call setBgmPlayer before onResume,
 * onPause or onDestroy run, because those calls use the player without a null check.
 */
public abstract class EpisodeViewerBaseFragment extends Fragment implements AudioManager.OnAudioFocusChangeListener,
		View.OnClickListener {

	/**
	 * Restored in onCreate from saved state or arguments and not changed afterwards. Every URL,
	 * extra and log in this class uses it.
	 */
	protected int					titleNo;
	/**
	 * Overwritten in loadEpisode before its request goes out, so comment counts, likes and share
	 * logs use the new number while its info is still loading.
	 */
	protected int					episodeNo;
	/**
	 * Server data for the current episode. The response listener and onEpisodeInfoLoaded both
	 * assign the same object.
	 */
	protected EpisodeViewInfo		episodeViewInfo;
	private VerticalViewer			viewer;
	/**
	 * Created in onCreate and used to format the like and comment counts shown on the buttons.
	 */
	CountFormatter				countFormatter;
	/**
	 * Set by loadTitleInfo from the response, which may assign null. Share and the recent-episode
	 * save both wait for it.
	 */
	protected Title					title;
	protected String				category;

	protected TextView				episodeSeqText;
	protected ViewGroup				bottomMenus;
	/**
	 * Loaded once in onViewCreated and reused by show, hide and configuration changes. Their
	 * listeners set the menu's visibility.
	 */
	private Animation				slideInAnimation, slideOutAnimation;
	protected ImageView				nextButton, prevButton;
	protected Button				likeButton, commentButton;
	protected ImageView				bgmButton;
	private Animation				playButtonSlideIn, playButtonSlideOut;
	private BgmPlayer				bgmPlayer;
	/**
	 * Index of the viewer item whose appearance starts BGM. A value of 0 starts it at once.
	 */
	private int						playPosition;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. Only
	 * message what 0 is ever sent, and loadEpisode posts it.
	 */
	private Handler		hideHandler	= new Handler() {
										@Override
										public void handleMessage(Message msg) {
											// The delayed hide message may fire after detach, so
											// it only acts while the fragment is added.
											if (isAdded()) {
												hideControls();
											}
										}
									};

	/**
	 * These keys must match the ones read in onCreate.
	 */
	protected static Bundle createArguments(int titleNo, int episodeNo, int scrollPosition) {
		Bundle args = new Bundle();
		args.putInt("titleNo", titleNo);
		args.putInt("episodeNo", episodeNo);
		args.putInt("position", scrollPosition);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets onCreateOptionsMenu add the episode_viewer items.
		setHasOptionsMenu(true);
		// After recreation the saved state replaces the arguments. The "position" argument is not
		// read here, and a missing key yields 0.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		titleNo = savedInstanceState.getInt("titleNo");
		episodeNo = savedInstanceState.getInt("episodeNo");
		countFormatter = new CountFormatter();
		// Title loading runs on the shared default executor, independent of the episode request
		// that onActivityCreated sends.
		loadTitleTask();
	}

	protected void loadTitleTask() {
		new TitleLoadTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), titleNo);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewer = (VerticalViewer) view.findViewById(R.id.toon_image_list);
		// A tap on the image list toggles the action bar together with the bottom menu.
		viewer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleActionBar();
			}
		});
		viewer.setBoundsChangeListener(new BoundsChangeListener() {
			@Override
			public void onBoundsChanged(int left, int top, int oldLeft, int oldTop) {
				// Controls show only when top equals oldTop. Any other scroll hides them.
				if (top == oldTop) {
					showControls();
				} else {
					hideControls();
				}
			}
		});
		episodeSeqText = (TextView) view.findViewById(R.id.episode_current_seq);
		bottomMenus = (ViewGroup) view.findViewById(R.id.viewer_bottom_menus);
		slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
		slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility changes at the start of slide-in and at the end of slide-out, so the
				// menu stays visible while either animation runs.
				bottomMenus.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
		slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomMenus.setVisibility(View.GONE);
			}
		});

		nextButton = (ImageView) view.findViewById(R.id.bt_episode_next);
		prevButton = (ImageView) view.findViewById(R.id.bt_episode_prev);
		// This fragment's onClick handles all five buttons, switching on the view id.
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		likeButton = (Button) view.findViewById(R.id.bt_episode_like);
		commentButton = (Button) view.findViewById(R.id.bt_episode_comment);
		likeButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		// The view with this id must be an ImageButton, or the cast throws ClassCastException.
		bgmButton = (ImageButton) view.findViewById(R.id.bt_bgm_controllor);
		bgmButton.setOnClickListener(this);
		// The initial button state follows the auto-play preference.
		bgmButton.setSelected(AppPreferences.getInstance().isAutoBgmPlay());
		initPlayButtonAnimations();
	}

	private void initPlayButtonAnimations() {
		playButtonSlideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.playbutton_slide_out);
		playButtonSlideOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bgmButton.setVisibility(View.GONE);
			}
		});
		playButtonSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.playbutton_slide_in);
		playButtonSlideIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				bgmButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the title and current episode are saved, so an episode reached by navigation
		// survives recreation.
		outState.putInt("titleNo", titleNo);
		outState.putInt("episodeNo", episodeNo);
	}

	/**
	 * Subclasses return the ApiUrls id for the title info URL, which loadTitleInfo fills in with
	 * titleNo.
	 */
	protected abstract int getTitleInfoApiId();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load waits for the activity, because loadEpisode uses getActivity for the
		// action bar and the tutorial.
		loadEpisode(titleNo, episodeNo);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count is fetched again on every resume, so a change made in the comment screen shows
		// on return.
		loadCommentCount();
		// Playback resumes on every return to the foreground, pairing with the pause in onPause.
		getBgmPlayer().resumePlayback();
	}

	private void showViewerTutorial() {
		if (isAdded()) {
			Intent intent = new Intent(getActivity(), ViewerTutorialActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The page name is the type with _viewer appended, so a type x is tracked as x_viewer.
	 */
	protected void trackViewerPage(String type) {
		GoogleAnalyticsTracker.getInstance().trackPageView(type + "_viewer");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.episode_viewer, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	String getTrackingPrefix() {
		// Webtoons get "w" and every other type gets "c", which gives stat keys like "viw.share"
		// or "vic.like".
		return getTitleType() == TitleType.WEBTOON ? "w" : "c";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String trackItem = null;
		switch (item.getItemId()) {
			case R.id.sorting :
				trackItem = "vi" + getTrackingPrefix() + ".more";
				break;
			case R.id.action_download :
				openDownloader(titleNo);
				trackItem = "vi" + getTrackingPrefix() + ".download";
				break;

			case R.id.action_share :
				showShareDialog(title, episodeViewInfo);
				trackItem = "vi" + getTrackingPrefix() + ".share";
				break;

		}
		// Items not matched above still send a null tracking item.
		NClickStats.getInstance().send(trackItem);
		// The Fragment default returns false, so the item is not reported as consumed here.
		return super.onOptionsItemSelected(item);
	}

	private void openDownloader(int titleNo) {
		Intent intent = new Intent(getActivity(), DownloaderActivity.class);
		// The extra key is title_no, unlike the camel-case titleNo given to the comment screen, so
		// the receiver must read this exact key.
		intent.putExtra("title_no", titleNo);
		startActivity(intent);
	}

	public void showShareDialog(Title title, EpisodeViewInfo episodeViewInfo) {
		// Share does nothing until both the title and the episode info have loaded.
		if (title != null && episodeViewInfo != null) {
			// Share carries the title's name, synopsis and thumbnail together with the episode's
			// title and link.
			ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(title.getTitleName(),
					title.getSynopsis(), episodeViewInfo.getEpisodeTitle(), episodeViewInfo.getLinkUrl(),
					title.getThumbnail());
			// For a webtoon this gives viw*s as the dialog's tracking prefix.
			shareDialog.setTrackingPrefix("vi" + getTrackingPrefix() + "*s");
			shareDialog.setShareListener(new OnShareListener() {
				@Override
				public void onShare(ShareTarget target) {
					// Share log service
					ShareLogRequest request = new ShareLogRequest(getTitleType(), titleNo, episodeNo, target);
					// Each chosen target is logged with the title type, title, episode and target
					// through the shared request queue.
					RequestManager.getInstance().add(request);
				}
			});
			// Shown with the activity's platform fragment manager, not the support or child
			// manager used elsewhere in this class.
			shareDialog.show(getActivity().getFragmentManager(), "shareDialogFragment");
		}
	}

	protected void loadCommentCount() {
		CommentCountRequest request = new CommentCountRequest(getTitleType(), titleNo, episodeNo,
				new Response.Listener<CommentCount.Response>() {
					@Override
					public void onResponse(CommentCount.Response response) {
						// No error listener is given, so a failed request leaves the button text
						// as it was.
						if (response != null && response.getResult() != null) {
							int count = response.getResult().getCount();
							// Counts are formatted against a cap of 99999.
							commentButton.setText(countFormatter.format(count, 99999));
						}
					}
				});
		// Challenge titles use a different referer URL than regular episodes.
		request.setReferer(ApiUrls.getUrl(getTitleType() == TitleType.CHALLENGE
				? R.id.url_challenge_episode_comment_list
				: R.id.url_episode_comment_list, titleNo, episodeNo));
		RequestManager.getInstance().add(request);
	}

	protected void updatePlayPosition(int position) {
		playPosition = position;
		Logger.debug("mPlayPosition %d", playPosition);

		// A play position of 0 starts BGM at once. Any other position waits until the item at that
		// index scrolls into view, so the listener is replaced on every call.
		if (playPosition == 0) {
			getBgmPlayer().startIfEnabled();
		} else {
			getViewer().setVisibleRangeListener(new VisibleRangeListener() {

				@Override
				public void onVisibleRangeChanged(int firstPosition, int visibleItemCount) {
					if (isEpisodeEnded(firstPosition, visibleItemCount)) {
						getBgmPlayer().startIfEnabled();
					}
				}

			});
		}
	}

	private boolean isEpisodeEnded(int firstPosition, int visibleItemCount) {
		// The item at playPosition counts as reached once the last visible index is at or past it.
		// For example, first 10 and count 3 give last index 12, which is reached for playPosition
		// 12. A player that is already playing returns false, so scrolling does not restart it.
		return firstPosition + visibleItemCount - 1 >= playPosition && !getBgmPlayer().isPlaying();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_bgm_controllor :
				// A selected button means BGM is on, so the new state is the opposite of the
				// current one.
				boolean enabled = !bgmButton.isSelected();
				BgmPlayer bgmPlayer = getBgmPlayer();
				if (enabled) {
					// BGM resumes now only if the trigger item is already on screen. Otherwise it
					// is just enabled and the visible-range listener starts it later.
					if (isEpisodeEnded(viewer.getFirstVisibleIndex(), viewer.getVisibleCount())) {
						// A player that is already playing makes isEpisodeEnded false, so in that
						// case it is only enabled, not resumed.
						bgmPlayer.enableAndResume();
					} else {
						bgmPlayer.enable();
					}
				} else {
					bgmPlayer.disable();
				}
				// The selected state mirrors whether BGM is enabled, so it flips only after the
				// player has been told.
				bgmButton.setSelected(!bgmButton.isSelected());
				break;
			case R.id.bt_episode_like :
				if (episodeViewInfo != null) {
					if (!NeoIdSessionHelper.isNeoIdLoggedIn()) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						// Request code 2456 matches onActivityResult. The break skips the like
						// tracking for this tap.
						startActivityForResult(intent, 2456);
						break;
					} else {
						// The stored like state decides between unlike and like, so a tap before a
						// response arrives acts on the last known state.
						if (episodeViewInfo.isLikeIt()) {
							unlikeEpisode("w");
						} else {
							// A like first asks the host activity to offer its share dialog, and
							// the like is sent only if no dialog was shown. The cast requires the
							// host to be an EpisodeViewerActivity.
							if (!((EpisodeViewerActivity) getActivity()).showShareDialogIfNeeded()) {
								likeEpisode("w");
							}
						}
					}
					// Tracking goes out before any like response arrives, so it counts taps on the
					// button, not successful likes or unlikes.
					NClickStats.getInstance().send("vi" + getTrackingPrefix() + ".like");
				}
				break;
			case R.id.bt_episode_comment :
				// The comment screen receives the title number, episode number and title type
				// under camel-case keys.
				Intent intent = new Intent(getActivity(), CommentViewerActivity.class);
				intent.putExtra("titleNo", titleNo);
				intent.putExtra("episodeNo", episodeNo);
				// The type travels as its enum constant name, for example WEBTOON.
				intent.putExtra("titleType", getTitleType().name());
				startActivity(intent);
				NClickStats.getInstance().send("vi" + getTrackingPrefix() + ".comment");
				break;
			case R.id.bt_episode_prev :
				// The old listener is dropped before the reset so a stale range callback cannot
				// start BGM while the next episode loads.
				getViewer().setVisibleRangeListener(null);
				// Resetting stops the current episode's BGM before the subclass moves to the
				// previous episode.
				getBgmPlayer().resetPlayer();
				moveToPrevEpisode();
				NClickStats.getInstance().send("vi" + getTrackingPrefix() + ".epprev");
				break;
			case R.id.bt_episode_next :
				// Same order as the previous button: the listener is cleared, the player is reset,
				// then the subclass navigates.
				getViewer().setVisibleRangeListener(null);
				getBgmPlayer().resetPlayer();
				moveToNextEpisode();
				NClickStats.getInstance().send("vi" + getTrackingPrefix() + ".epnext");
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The episode is reloaded for any result code, so the like state reflects the new login.
		if (requestCode == 2456) {
			loadEpisode(titleNo, episodeNo);
		}
	}

	/**
	 * Called from onClick after the range listener is cleared and the player is reset.
	 */
	protected abstract void moveToPrevEpisode();

	protected abstract void moveToNextEpisode();

	/**
	 * The action bar's showing state stands for the visibility of all controls, so without an
	 * action bar a tap does nothing.
	 */
	public void toggleActionBar() {
		if (isAdded()) {
			ActionBar actionBar = getActivity().getActionBar();
			if (actionBar != null) {
				if (actionBar.isShowing()) {
					hideControls();
				} else {
					showControls();
				}
			}
		}
	}

	public void hideControls() {
		if (isAdded()) {
			ActionBar actionBar = getActivity().getActionBar();
			// Acting only on a state change keeps repeated calls from replaying the slide
			// animation.
			if (actionBar != null && actionBar.isShowing()) {
				// The action bar hides at once, while the menu and the BGM button leave by
				// animation.
				actionBar.hide();
				bottomMenus.startAnimation(slideOutAnimation);
				// The BGM button moves with the menu only for subclasses that report a BGM
				// control.
				if (hasBgmControl()) {
					bgmButton.startAnimation(playButtonSlideOut);
				}
			}
		}
	}

	/**
	 * Decides whether the BGM button slides in and out with the other controls.
	 */
	protected abstract boolean hasBgmControl();

	public void showControls() {
		if (isAdded()) {
			ActionBar actionBar = getActivity().getActionBar();
			// Acts only when the action bar is hidden, mirroring hideControls.
			if (actionBar != null && !actionBar.isShowing()) {
				actionBar.show();
				bottomMenus.startAnimation(slideInAnimation);
				if (hasBgmControl()) {
					bgmButton.startAnimation(playButtonSlideIn);
				}
			}
		}
	}

	protected void insertRecentEpisode(RecentEpisode recentEpisode) {
		// The insert runs on the shared default executor rather than inside this call.
		new RecentEpisodeTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), recentEpisode);
	}

	/**
	 * Called from onActivityCreated and onActivityResult in this class. It is protected so
	 * subclasses can load other episodes.
	 */
	protected void loadEpisode(int titleNo, int episodeNo) {
		if (isAdded()) {
			// Skipped when detached. The rest of the load still runs, and its response listener
			// checks isAdded itself.
			getBgmPlayer().resetPlayer();
		}
		// Clearing the info makes share, like and like responses no-ops until the new episode info
		// arrives.
		episodeViewInfo = null;
		this.episodeNo = episodeNo;
		// Disable buttons
		nextButton.setEnabled(false);
		prevButton.setEnabled(false);
		// Drops a pending hide from an earlier load so it cannot cut short the 3000 ms shown
		// below.
		hideHandler.removeMessages(0);

		// The URL is built from the subclass's API id with the title and episode numbers passed
		// in.
		String url = ApiUrls.getUrl(getEpisodeInfoApiId(), titleNo, episodeNo);
		ApiRequest request = new ApiRequest<EpisodeViewInfo.ResultWrapper>(url, EpisodeViewInfo.ResultWrapper.class,
				new Response.Listener<EpisodeViewInfo.ResultWrapper>() {
					@Override
					public void onResponse(EpisodeViewInfo.ResultWrapper response) {
						// The response can arrive after the fragment is detached, so nothing is
						// touched then.
						if (response != null && isAdded()) {
							episodeViewInfo = response.getEpisodeInfo();
							// The like count uses the same 99999 cap as the comment count, and the
							// selected state mirrors isLikeIt.
							likeButton.setText(countFormatter.format(episodeViewInfo.getLikeItCount(), 99999));
							likeButton.setSelected(episodeViewInfo.isLikeIt());
							// The recent episode is saved either here or in onTitleLoaded,
							// whichever of the two loads finishes second.
							onEpisodeInfoLoaded(episodeViewInfo);
							if (isAdded()) {
								getActivity().setTitle(episodeViewInfo.getEpisodeTitle());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Errors go to handleRequestError, which subclasses may override.
						handleRequestError(volleyError);
					}
				});
		RequestManager.getInstance().add(request);
		// load comment
		loadCommentCount();

		// Show tutorial when first time
		if (!AppPreferences.getInstance().isVisitViewer()) {
			// First visit only: the tutorial opens, the controls hide and the flag is stored, so
			// later loads take the else branch.
			showViewerTutorial();
			hideControls();
			AppPreferences.getInstance().setVisitViewer(true);
		} else {
			showControls();
			// Message what 0 calls hideControls after 3000 ms, even if the user has shown the
			// controls again by then.
			hideHandler.sendEmptyMessageDelayed(0, 3000);
		}

	}

	/**
	 * A maintenance cause is reported with the no-connection dialog, shown in the child fragment
	 * manager.
	 */
	protected void handleRequestError(VolleyError volleyError) {
		// Only maintenance errors surface to the user. Other errors leave the screen as it is.
		if (volleyError.getCause() instanceof MaintenanceException) {
			showNoConnectionDialog();
		}
	}

	/**
	 * No error listener is given, so a failed title request leaves title as it was, and share
	 * stays unavailable if it was null.
	 */
	protected void loadTitleInfo() {
		String url = ApiUrls.getUrl(getTitleInfoApiId(), titleNo);
		ApiRequest request = new ApiRequest<Title.TitleInfoWrapper>(url, Title.TitleInfoWrapper.class,
				new Response.Listener<Title.TitleInfoWrapper>() {
					@Override
					public void onResponse(Title.TitleInfoWrapper wrapper) {
						if (wrapper != null) {
							// Assigned before the null check, so a response without title info
							// replaces an earlier title with null and skips onTitleLoaded.
							title = wrapper.getTitleInfo();
							if (title != null) {
								onTitleLoaded(title);
							}
						}
					}
				});
		RequestManager.getInstance().add(request);
	}

	/**
	 * Saves only if episode info has already loaded. Otherwise onEpisodeInfoLoaded saves it later.
	 */
	protected void onTitleLoaded(Title title) {
		if (title != null) {
			if (episodeViewInfo != null) {
				saveRecentEpisode(title, episodeViewInfo);
			}
		}
	}

	/**
	 * Drives the tracking prefix, comment referer, share log, comment screen extra and the recent
	 * episode's stored type.
	 */
	protected abstract TitleType getTitleType();

	/**
	 * The like state is set from the result status code in handleLikeItResponse, not from the
	 * request merely succeeding.
	 */
	protected void likeEpisode(String titleType) {
		LikeItRequest request = new LikeItRequest(new Response.Listener<LikeItResponse>() {
			@Override
			public void onResponse(LikeItResponse response) {
				handleLikeItResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// The like error path needs the activity for the login intent. The unlike path
				// checks isAdded only inside the dialog method.
				if (isAdded()) {
					// A NoConnectionError shows the no-internet dialog. A LoginRequiredException cause
					// opens login without a request code, so no reload follows.
					if (volleyError instanceof NoConnectionError) {
						showNoInternetDialog();
					} else {
						// Not login
						if (volleyError.getCause() instanceof LoginRequiredException) {
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
						}
					}
				}
			}
		});
		// The flag true marks this as a like. unlikeEpisode sends the same request with false.
		request.configure(getActivity(), titleType, titleNo, episodeNo, true);
		RequestManager.getInstance().add(request);
	}

	protected void unlikeEpisode(String titleType) {
		LikeItRequest request = new LikeItRequest(new Response.Listener<LikeItResponse>() {
			@Override
			public void onResponse(LikeItResponse response) {
				handleLikeItResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// An unlike reacts only to a NoConnectionError. All other failures are silent.
				if (volleyError instanceof NoConnectionError) {
					showNoInternetDialog();
				}
			}
		});
		request.configure(getActivity(), titleType, titleNo, episodeNo, false);
		RequestManager.getInstance().add(request);
	}

	protected abstract int getEpisodeInfoApiId();

	final void showNoInternetDialog() {
		if (isAdded()) {
			SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(getActivity(),
					R.string.no_internet_connection, R.string.no_internet_connection_msg);
			dialog.setPositiveButtonText(R.string.close);
			// This dialog uses the activity's fragment manager, while the no-connection dialog
			// uses the child manager, even though both use the tag "dialog".
			dialog.show(getFragmentManager(), "dialog");
		}
	}

	private void showNoConnectionDialog() {
		if (isAdded()) {
			SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(getActivity(),
					R.string.dialog_no_connection_msg);
			dialog.setPositiveButtonText(R.string.close);
			dialog.show(getChildFragmentManager(), "dialog");
		}
	}

	private void handleLikeItResponse(LikeItResponse response) {
		// Responses that arrive after loadEpisode has cleared the info are ignored.
		if (response != null && response.getResult() != null && episodeViewInfo != null) {
			// The code comes from the response body, and the like count applied below is the
			// server's, not a local increment.
			int code = response.getResult().getResultStatusCode();
			Logger.debug("onResponse : %s", code);
			switch (code) {
				// Codes 0 and 2002 mark the episode liked, and 2003 marks it unliked. 1005 and
				// 3004 also mark it liked but show a toast, and only while the fragment is added.
				// Any other code leaves the state unchanged.
				case 0 :
				case 2002 :
					// The response's count replaces the local one.
					updateLikeState(true, response.getResult().getLikeItCount());
					break;
				case 1005 :
					Logger.error("exceed posting limit : %s", AppPreferences.getInstance().getLoginType());
					if (isAdded()) {
						Toast.makeText(getActivity(), R.string.sns_post_limit_exceed, Toast.LENGTH_LONG).show();
						updateLikeState(true, response.getResult().getLikeItCount());
					}
					break;
				case 3004 : {

					if (isAdded()) {
						// LoginType.valueOf throws IllegalArgumentException if the stored login
						// type is not a constant name, and NullPointerException if it is null.
						String msg = getString(R.string.share_like_on_sns_timeline,
								getString(LoginType.valueOf(AppPreferences.getInstance().getLoginType())
										.getLabelResId()));
						ToastHelper.show(getActivity(), R.layout.toast_viewer, msg, Toast.LENGTH_SHORT);
						updateLikeState(true, response.getResult().getLikeItCount());
					}
				}
					break;
				case 2003 : {
					updateLikeState(false, response.getResult().getLikeItCount());
				}
					break;
			}
		}
	}

	private void updateLikeState(boolean like, int count) {
		// The model and the button are updated only while the fragment is added, so a late
		// response changes nothing.
		if (isAdded()) {
			// The model is updated first, then the button reads its state back from it.
			episodeViewInfo.setLikeIt(like);
			episodeViewInfo.setLikeItCount(count);
			if (isAdded()) {
				likeButton.setText(countFormatter.format(episodeViewInfo.getLikeItCount(), 99999));
				likeButton.setSelected(episodeViewInfo.isLikeIt());
			}
		}
	}

	/**
	 * Overrides should call super, which keeps the field set and saves the recent episode once the
	 * title exists.
	 */
	protected void onEpisodeInfoLoaded(EpisodeViewInfo episodeViewInfo) {
		if (episodeViewInfo != null) {
			this.episodeViewInfo = episodeViewInfo;
			if (title != null) {
				saveRecentEpisode(title, episodeViewInfo);
			}
		}
	}

	protected void saveRecentEpisode(Title title, EpisodeViewInfo episodeViewInfo) {
		RecentEpisode recentEpisode = new RecentEpisode();
		// The field episodeNo is used, not a number from the response. The read date is the time
		// of saving.
		recentEpisode.setEpisodeNo(episodeNo);
		recentEpisode.setEpisodeTitle(episodeViewInfo.getEpisodeTitle());
		recentEpisode.setEpisodeSeq(episodeViewInfo.getEpisodeSeq());
		recentEpisode.setPictureAuthorName(title.getPictureAuthorName());
		recentEpisode.setWritingAuthorName(title.getWritingAuthorName());
		// The title number comes from the Title object, while the episode number comes from the
		// field.
		recentEpisode.setTitleNo(title.getTitleNo());
		recentEpisode.setTitleName(title.getTitleName());
		recentEpisode.setTitleThumbnail(title.getThumbnail());
		recentEpisode.setReadDate(new Date());
		// Stored as the enum constant name, the same form as the comment screen extra.
		recentEpisode.setTitleType(getTitleType().name());
		insertRecentEpisode(recentEpisode);
	}

	protected VerticalViewer getViewer() {
		return viewer;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the bottom menu is resynced here. The BGM button is not animated.
		if (isAdded()) {
			ActionBar actionBar = getActivity().getActionBar();
			if (actionBar != null) {
				// After a configuration change the bottom menu is re-synced with the action bar's
				// visibility.
				if (actionBar.isShowing() && bottomMenus.getVisibility() != View.VISIBLE) {
					bottomMenus.startAnimation(slideInAnimation);
				} else if (!actionBar.isShowing() && bottomMenus.getVisibility() == View.VISIBLE) {
					bottomMenus.startAnimation(slideOutAnimation);
				}
			}
		}
	}

	/**
	 * The listener's callbacks reach bgmButton, so they need the view created in onViewCreated.
	 */
	protected void setBgmPlayer(BgmPlayer bgmPlayer) {
		this.bgmPlayer = bgmPlayer;
		// The BGM button becomes clickable once a source is ready, and a missing source disables it.
		this.bgmPlayer.setListener(new PlaybackListener() {

			@Override
			public void onPlayStateChanged() {
				// Any play-state change makes the button clickable again, undoing onSourceMissing.
				bgmButton.setClickable(true);
			}

			@Override
			public void onPaused() {
				Logger.debug("bgmUI : onPaused()");
			}

			@Override
			public void onSourceMissing() {
				Logger.debug("bgmUI : onSourceMissing()");
				// Without a source, the button ignores taps until a later play-state change.
				bgmButton.setClickable(false);
			}
		});
	}

	protected void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Null until a subclass calls setBgmPlayer.
	 */
	protected BgmPlayer getBgmPlayer() {
		return bgmPlayer;
	}

	protected ImageView getBgmButton() {
		return bgmButton;
	}

	@Override
	public void onPause() {
		super.onPause();
		getBgmPlayer().pausePlayback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The viewer reference is dropped here, so getViewer returns null after destroy.
		viewer = null;
		// The player is released after super.onDestroy. onPause has already paused it.
		getBgmPlayer().release();
	}

}
