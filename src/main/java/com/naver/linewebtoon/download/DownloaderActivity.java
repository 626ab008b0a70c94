/*
 * Lets the user pick a range of one title's episodes on two wheels and hands it to
 * DownloaderService as a job. onCreate reads titleNo, loads the title and episode list, and starts
 * the service; onStart binds it, and the connection attaches a listener and shows any existing
 * job's progress or range. The Download action fetches image info for the range, drops episodes
 * already downloaded, asks for confirmation on mobile data, then enqueues. updateUi chooses
 * between pickers, progress and a queue message from the service state, and refreshes the menu.
 */
package com.naver.linewebtoon.download;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.base.SimpleDialogListener;
import com.naver.linewebtoon.base.TitleBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.util.DialogUtils;
import com.naver.linewebtoon.common.util.ListUtils;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.HorizontalProgressBar;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.EpisodeListResult;
import com.naver.linewebtoon.title.model.Title;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DownloaderActivity extends TitleBaseActivity {
	/**
	 * Picker positions index straight into this list, stored reversed from the server's order;
	 * null until the list arrives.
	 */
	List<Episode> episodes;
	/**
	 * True from requestDownload until that request answers, fails or is cancelled; while true the
	 * menu offers Cancel instead of Download.
	 */
	boolean downloadRequested;
	// current remote service
	DownloaderService service;
	/**
	 * Guards every use of service: true from onServiceConnected until onStop or
	 * onServiceDisconnected.
	 */
	boolean connected;
	LayoutInflater inflater;
	int titleNo;
	/**
	 * Keyed by episode number; any entry marks an episode that filterNotDownloaded drops from a
	 * new request.
	 */
	SparseArray<DownloadEpisode> downloadedEpisodes;
	Title title;
	/**
	 * Kept so the very instance attached to the service can be detached again.
	 */
	DownloadActivityListener serviceListener;
	WheelView startEpisodePicker;
	WheelView endEpisodePicker;
	View indicatorContainer;
	TextView startEpisodeIndicator;
	TextView endEpisodeIndicator;
	HorizontalProgressBar progressBar;
	TextView downloadingEpisode;
	View progressBarContainer;
	private TextView waitingMessage;
	private TextView statusCount;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, final IBinder service) {
			// The cast holds only for a binder returned by DownloaderService.
			DownloaderBinder binder = (DownloaderBinder) service;
			DownloaderActivity.this.service = binder.getService();
			connected = true;
			serviceListener = new DownloadActivityListener(DownloaderActivity.this);
			DownloaderActivity.this.service.attachListener(serviceListener);
			Logger.debug("onServiceConnected");
			updateUi();

			// A running job shows its current episode and 1-based position, so the third of five
			// shows 3/5; a queued job shows its whole range with 0 done.
			DownloadJob job = DownloaderActivity.this.service.getJob(titleNo);
			if (job != null) {
				if (DownloaderActivity.this.service.isRunning(titleNo)) {
					downloadingEpisode.setText("Ep " + job.currentDownloadInfo.getEpisodeSeq() + " "
						+ job.currentDownloadInfo.getEpisodeTitle());
					updateDownloadCount(job.downloadInfos.indexOf(job.currentDownloadInfo) + 1, job.downloadInfos.size());
				} else {
					showDownloadRange(job.downloadInfos);
				}
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			Logger.debug("onServiceDisconnected");
			connected = false;
			// Detached before service is cleared, since the reference is needed for the call.
			service.detachListener(serviceListener);
			service = null;
			updateUi();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.episode_download);
		// titleNo must be set before the two loads below use it.
		restoreTitleNo(savedInstanceState);
		loadTitleInfo(titleNo);
		requestEpisodeList(titleNo);
		initViews();
		// Starting as well as binding keeps the service alive after onStop unbinds, so a job
		// outlives this screen.
		startService(new Intent(this, DownloaderService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUi();
		new EpisodeListLoader(this).executeOnExecutor(ThreadPools.defaultExecutor(), titleNo);
		GoogleAnalyticsTracker.getInstance().trackPageView("Download");
	}

	private void restoreTitleNo(final Bundle bundle) {
		if (bundle == null) {
			// Falls back to -1 when the intent carries no title number.
			titleNo = getIntent().getIntExtra("title_no", -1);
		} else {
			titleNo = bundle.getInt("title_no");
		}
	}

	private void requestEpisodeList(final int titleNo) {
		ApiRequest episodeListApi =
			new ApiRequest<EpisodeListResult>(ApiUrls.getUrl(R.id.api_episode_list_all, titleNo),
				EpisodeListResult.class, new Response.Listener<EpisodeListResult>() {
				@Override
				public void onResponse(final EpisodeListResult result) {
					onEpisodeListLoaded(result);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(final VolleyError error) {
					showNoConnectionDialog();
				}
			});
		RequestManager.getInstance().add(episodeListApi);
	}

	/**
	 * Collections.reverse mutates the result's own list in place. Both pickers share one adapter.
	 * With a bound service and an existing job, the pickers jump to the job's first and last
	 * episodes and the recent-episode loader is skipped; otherwise that loader runs.
	 */
	private void onEpisodeListLoaded(final EpisodeListResult result) {
		if (result.getEpisodeList() != null && result.getEpisodeList().getEpisodes() != null) {
			episodes = result.getEpisodeList().getEpisodes();
			Collections.reverse(episodes);
			EpisodePickerAdapter adapter = new EpisodePickerAdapter(this);
			startEpisodePicker.setViewAdapter(adapter);
			endEpisodePicker.setViewAdapter(adapter);
			updateUi();

			if (connected) {
				DownloadJob job = service.getJob(titleNo);
				if (job != null) {
					// Assumes a job holds at least one DownloadInfo.
					final DownloadInfo first = job.downloadInfos.get(0);
					final DownloadInfo last = ListUtils.getLast(job.downloadInfos);
					// Example: episodes numbered 10, 11, 12 and a job for 11 to 12 give head 1 and
					// tail 2.
					final int head = Math.max(0, indexOfEpisode(first.getEpisodeNo()));
					final int tail = Math.max(0, indexOfEpisode(last.getEpisodeNo()));
					startEpisodePicker.setCurrentItem(head);
					setEpisodeLabel(startEpisodeIndicator, episodes.get(head));
					// Each picker falls back to index 0 when the job's episode is no longer in the
					// list.
					endEpisodePicker.setCurrentItem(tail);
					setEpisodeLabel(endEpisodeIndicator, episodes.get(tail));
					return;
				}
			}

			// Reached when the service is unbound or holds no job for this title.
			new RecentEpisodeLoader(this).executeOnExecutor(ThreadPools.defaultExecutor(), titleNo);
		}
	}

	/**
	 * Linear scan returning the first matching index, or -1 when the number is absent.
	 */
	final int indexOfEpisode(final int episodeNo) {
		int size = episodes.size();
		for (int i = 0; i < size; i++) {
			if (episodes.get(i).getEpisodeNo() == episodeNo) {
				return i;
			}
		}

		return -1;
	}

	@Override
	protected void onTitleLoaded(final Title title) {
		this.title = title;
		updateUi();
	}

	private void initViews() {
		setTitle("");
		inflater = LayoutInflater.from(this);
		startEpisodePicker = (WheelView) findViewById(R.id.pick_start_episode);
		startEpisodeIndicator = (TextView) findViewById(R.id.indicator_start_ep);
		configureWheel(startEpisodePicker);
		endEpisodePicker = (WheelView) findViewById(R.id.pick_end_episode);
		endEpisodeIndicator = (TextView) findViewById(R.id.indicator_end_ep);
		configureWheel(endEpisodePicker);
		// One listener serves both wheels and tells them apart by view id.
		startEpisodePicker.addChangingListener(wheelScrollListener);
		endEpisodePicker.addChangingListener(wheelScrollListener);
		downloadingEpisode = (TextView) findViewById(R.id.downloading_episode);
		progressBar = (HorizontalProgressBar) findViewById(R.id.progress_bar);
		progressBar.setTextColor(Color.WHITE);
		indicatorContainer = findViewById(R.id.indicator_container);
		progressBarContainer = findViewById(R.id.progress_bar_container);
		waitingMessage = (TextView) findViewById(R.id.download_waiting_msg);
		statusCount = (TextView) findViewById(R.id.download_status_count);
	}

	private void configureWheel(final WheelView wheelView) {
		wheelView.setWheelBackground(android.R.color.transparent);
		wheelView.setWheelForeground(android.R.color.transparent);
		wheelView.setDrawShadows(false);
	}

	/**
	 * Keeps start at or before end: moving the start wheel past the end drags the end along, and
	 * moving the end below the start drags the start back. Example: start moves to 5 while end
	 * sits at 3, so end becomes min(5, count - 1) = 5.
	 */
	private OnWheelChangedListener wheelScrollListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
			// A change made before the service is bound (the preset start episode) finds no job.
			if (!connected || !service.hasJob(titleNo)) {
				indicatorContainer.setVisibility(View.VISIBLE);
				progressBarContainer.setVisibility(View.GONE);
			}

			// newValue indexes episodes directly, which works because the adapter is only set once
			// episodes is loaded.
			final Episode selectedEpisode = episodes.get(newValue);

			switch (wheel.getId()) {
			case R.id.pick_start_episode:
				setEpisodeLabel(startEpisodeIndicator, selectedEpisode);

				if (newValue > endEpisodePicker.getCurrentItem()) {
					int lastIndex = Math.min(newValue, endEpisodePicker.getViewAdapter().getItemsCount() - 1);
					endEpisodePicker.setCurrentItem(lastIndex);
				}
				break;
			case R.id.pick_end_episode:
				setEpisodeLabel(endEpisodeIndicator, selectedEpisode);
				if (newValue < startEpisodePicker.getCurrentItem()) {
					int firstIndex = Math.max(newValue, 0);
					startEpisodePicker.setCurrentItem(firstIndex);
				}
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.episode_download, menu);
		final MenuItem download = menu.findItem(R.id.action_download);
		final MenuItem cancel = menu.findItem(R.id.action_cancel);
		// Cancel shows while a request is pending or the service holds a job; otherwise Download
		// shows only when canDownload holds, and with neither, no action shows.
		if (downloadRequested || (connected && service.hasJob(titleNo))) {
			cancel.setVisible(true);
			download.setVisible(false);
		} else {
			if (canDownload()) {
				download.setVisible(true);
				cancel.setVisible(false);
			} else {
				download.setVisible(false);
				cancel.setVisible(false);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Skipped on a finishing or destroyed activity; commitAllowingStateLoss lets the dialog be
	 * added even after state was saved.
	 */
	final void showNoConnectionDialog() {
		if (!isFinishing() && !getSupportFragmentManager().isDestroyed()) {
			SimpleDialogFragment alertDialog = SimpleDialogFragment.newInstance(this, R.string.dialog_no_connection_msg);
			getSupportFragmentManager().beginTransaction().add(alertDialog, "dialog").commitAllowingStateLoss();
		}
	}

	/**
	 * Three bound states: running shows progress, queued shows the queue position, idle shows the
	 * range indicators. The pickers are enabled only when idle and canDownload holds, so they stay
	 * disabled while unbound. Invalidating the menu makes onCreateOptionsMenu re-run with the new
	 * state.
	 */
	final void updateUi() {
		boolean enabled = false;

		if (connected) {
			if (service.isRunning(titleNo)) {
				progressBarContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				indicatorContainer.setVisibility(View.GONE);
				waitingMessage.setVisibility(View.GONE);
			} else if (service.hasJob(titleNo)) {
				progressBarContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				indicatorContainer.setVisibility(View.GONE);
				waitingMessage.setVisibility(View.VISIBLE);
				waitingMessage.setText(getString(R.string.download_waiting, service.getQueuePosition(titleNo)));
			} else {
				progressBarContainer.setVisibility(View.GONE);
				indicatorContainer.setVisibility(View.VISIBLE);
				enabled = canDownload();
			}
		}
		startEpisodePicker.setEnabled(enabled);
		endEpisodePicker.setEnabled(enabled);
		supportInvalidateOptionsMenu();
	}

	private boolean canDownload() {
		// Each of the four must hold; any missing piece hides Download and disables the pickers.
		return title != null && episodes != null && downloadedEpisodes != null && connected;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_download:
			requestDownload();
			NClickStats.getInstance().send("dwn.download");
			result = true;
			break;
		case R.id.action_cancel:
			// Cancel is only offered when a request is pending or a bound service holds a job, so
			// service is set when cancelDownload reaches it.
			cancelDownload();
			NClickStats.getInstance().send("dwn.cancel");
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(new Intent(this, DownloaderService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared here because unbinding does not trigger onServiceDisconnected. The
		// listener is detached first, so the service keeps no hold on a stopped screen; onStart's
		// binding attaches a new one.
		if (connected) {
			service.detachListener(serviceListener);
			unbindService(serviceConnection);
			connected = false;
		}
	}

	private void cancelDownload() {
		if (downloadRequested) {
			RequestManager.getInstance().cancelAll("download_info");
			downloadRequested = false;
		} else {
			service.cancelJob(titleNo);
		}

		updateUi();
	}

	/**
	 * While the service holds a job for this title, leaving is replaced by a dialog; the click
	 * stat is sent either way.
	 */
	@Override
	protected void navigateUp() {
		if (connected && service.hasJob(titleNo)) {
			DialogUtils.create(this, R.string.alert_download_background).show();
		} else {
			super.navigateUp();
		}

		NClickStats.getInstance().send("dwn.back");
	}

	@Override
	protected void prepareParentIntent(final Intent intent) {
		super.prepareParentIntent(intent);
		// The parent screen receives the title number under the key titleNo.
		intent.putExtra("titleNo", titleNo);
	}

	/**
	 * Wheel order does not matter: start on episode 12 and end on 9 still request 9 to 12. The
	 * flag is set after queueing, before any response can clear it, so updateUi already shows
	 * Cancel.
	 */
	private void requestDownload() {
		final int startEpisodeNo = episodes.get(startEpisodePicker.getCurrentItem()).getEpisodeNo();
		final int endEpisodeNo = episodes.get(endEpisodePicker.getCurrentItem()).getEpisodeNo();

		final int start = Math.min(startEpisodeNo, endEpisodeNo);
		final int end = Math.max(startEpisodeNo, endEpisodeNo);

		Request downloadInfoApi = new ApiRequest<DownloadInfo.ResultWrapper>(
			ApiUrls.getUrl(R.id.api_download_image_list, titleNo, start, end), DownloadInfo.ResultWrapper.class,
			new Response.Listener<DownloadInfo.ResultWrapper>() {
				@Override
				public void onResponse(final DownloadInfo.ResultWrapper result) {
					downloadRequested = false;
					onDownloadInfoReceived(result);
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				downloadRequested = false;
				updateUi();

				SimpleDialogFragment alertDialog =
					SimpleDialogFragment.newInstance(DownloaderActivity.this, 0, R.string.download_fail_network);
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (!fragmentManager.isDestroyed()) {
					fragmentManager.beginTransaction().add(alertDialog, "dialog").commitAllowingStateLoss();
				}
			}
		});
		// 조회 Tag 붙임. 취소 대비
		downloadInfoApi.setTag("download_info");
		RequestManager.getInstance().add(downloadInfoApi);
		downloadRequested = true;
		updateUi();
	}

	/**
	 * Three outcomes: every episode already downloaded shows a notice and, on OK or Back,
	 * refreshes the UI; some already downloaded asks to skip them before starting; none downloaded
	 * starts at once. Example: five returned with two present leaves three, behind the skip
	 * dialog.
	 */
	private void onDownloadInfoReceived(final DownloadInfo.ResultWrapper result) {
		downloadRequested = false;

		List<DownloadInfo> serverRequestedEpisodes = result.getDownloadEpisodeList();
		final List<DownloadInfo> downloadInfos = filterNotDownloaded(serverRequestedEpisodes);
		if (downloadInfos.isEmpty()) {
			SimpleDialogFragment alertDialog =
				SimpleDialogFragment.newInstance(DownloaderActivity.this, R.string.download_fail_already_exist);
			alertDialog.setPositiveButtonText(R.string.ok);
			alertDialog.setNegativeButtonText(0);
			alertDialog.setDialogActionListener(new SimpleDialogListener() {
				@Override
				public void onPositiveClick() {
					updateUi();
				}
			});
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (!isFinishing() && !fragmentManager.isDestroyed()) {
				alertDialog.show(fragmentManager, "dialog");
				// Running pending transactions creates the dialog now, so getDialog returns it for
				// the key listener.
				fragmentManager.executePendingTransactions();
				alertDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							updateUi();
							return true;
						} else {
							return false;
						}
					}
				});
			}
		} else if (serverRequestedEpisodes.size() != downloadInfos.size()) {
			new AlertDialog.Builder(this).setMessage(R.string.skip_already_exist).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						startDownload(downloadInfos);
					}
				}).show().setCanceledOnTouchOutside(false);
		} else {
			startDownload(downloadInfos);
		}
	}

	/**
	 * On mobile data a non-cancelable dialog asks first, and the job is enqueued only if the
	 * service is still bound at click time; when unbound, nothing is enqueued.
	 */
	private void startDownload(final List<DownloadInfo> downloadInfos) {
		if (NetworkStatus.getInstance().isMobileNetwork() && !isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.download_alert_data_network).setCancelable(false).setPositiveButton(
				R.string.label_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (connected) {
						service.enqueueJob(title, downloadInfos);
						updateUi();
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					downloadRequested = false;
					updateUi();
				}
			}).show();
		} else if (connected) {
			service.enqueueJob(title, downloadInfos);
			updateUi();
		}
	}

	/**
	 * Keeps the server's order; relies on downloadedEpisodes being set, which canDownload requires
	 * before Download is offered.
	 */
	private List<DownloadInfo> filterNotDownloaded(List<DownloadInfo> candidates) {
		List<DownloadInfo> result = new ArrayList<>();

		for (DownloadInfo info : candidates) {
			if (downloadedEpisodes.get(info.getEpisodeNo()) == null) {
				result.add(info);
			}
		}

		return result;

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key restoreTitleNo reads back.
		outState.putInt("title_no", titleNo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.serviceListener = null;
	}

	void setEpisodeLabel(final TextView textView, final Episode episode) {
		textView.setText(episode.getEpisodeSeq() + " " + episode.getEpisodeTitle());
	}

	/**
	 * Shows a queued job's first and last episodes with 0 done; assumes the list is not empty.
	 */
	void showDownloadRange(final List<DownloadInfo> downloadInfos) {
		updateUi();
		final DownloadInfo first = downloadInfos.get(0);
		DownloadInfo last = downloadInfos.get(downloadInfos.size() - 1);
		final String downloadRangeText =
			getString(R.string.download_ep_range, first.getEpisodeSeq(), first.getEpisodeTitle(), last.getEpisodeSeq(),
				last.getEpisodeTitle());
		downloadingEpisode.setText(downloadRangeText);
		updateDownloadCount(0, downloadInfos.size());
	}

	/**
	 * Only the current count is colored: 12 of 40 gives 12/40 with the span over the first two
	 * characters.
	 */
	void updateDownloadCount(int current, int total) {
		final String currentStr = String.valueOf(current);
		SpannableStringBuilder builder = new SpannableStringBuilder(currentStr + "/" + String.valueOf(total));
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.download_current_count)), 0,
			currentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		statusCount.setText(builder);
	}

	@Override
	public void onBackPressed() {
		// Same guard as navigateUp, without sending a stat.
		if (connected && service.hasJob(titleNo)) {
			DialogUtils.create(this, R.string.alert_download_background).show();
		} else {
			super.onBackPressed();
		}
	}
}
