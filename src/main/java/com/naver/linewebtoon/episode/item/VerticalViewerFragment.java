/*
 * Vertical-scroll episode viewer built on EpisodeViewerBaseFragment. onViewCreated wires tap and
 * scroll handling. onActivityCreated installs the BGM player and ViewerImageLoader and asks for
 * related titles. onResume checks favorite status when a session exists. When episode info
 * arrives, onEpisodeInfoLoaded fills in the images, navigation buttons and BGM, and onTitleLoaded
 * fills in the title. Both then call updateUpdateInfo, which shows the schedule or status line
 * only once both are known. Sharing, link copy and add-favorite are handled in onMenuItemClick.
 * Request errors open a retry dialog, and its confirm reloads the episode.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.ConfirmDialogFragment;
import com.naver.linewebtoon.base.ConfirmListener;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.type.Weekday;
import com.naver.linewebtoon.common.util.ClipboardUtils;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.episode.FavoriteRequest;
import com.naver.linewebtoon.episode.item.model.EpisodeViewInfo;
import com.naver.linewebtoon.episode.item.model.ImageInfo;
import com.naver.linewebtoon.episode.item.widget.BoundsChangeListener;
import com.naver.linewebtoon.episode.item.widget.ScrollItem;
import com.naver.linewebtoon.episode.list.model.RelatedTitle;
import com.naver.linewebtoon.share.ShareException;
import com.naver.linewebtoon.share.ShareHandlerFactory;
import com.naver.linewebtoon.share.ShareIntentBuilder;
import com.naver.linewebtoon.share.ShareLogRequest;
import com.naver.linewebtoon.share.ShareTarget;
import com.naver.linewebtoon.title.RelatedTitlesRequest;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.List;

public class VerticalViewerFragment extends EpisodeViewerBaseFragment implements ConfirmListener {

	private TextView updateText;
	private View updateInfoView;

	/**
	 * Package-visible so the favorite listeners in this package can change its state, text and
	 * clickability.
	 */
	TextView addFavoriteButton;

	/**
	 * Set by onTitleLoaded and null until then; while it is null, onMenuItemClick ignores every
	 * button and updateUpdateInfo hides the update line.
	 */
	Title title;
	/**
	 * True when the latest episode info had a BGM download url; hasBgmControl reports this value.
	 */
	private boolean hasBgm;

    /**
     * Tag passed to cancelAll in onDestroyView.
     */
    private static final String TAG = VerticalViewerFragment.class.getName();

	/**
	 * Arguments come from the base class's createArguments. Android needs them stored as arguments
	 * so it can rebuild the fragment with them later.
	 */
	public static VerticalViewerFragment newInstance(int titleNo, int episodeNo, int currentPageIndex) {
		VerticalViewerFragment fragment = new VerticalViewerFragment();
		fragment.setArguments(createArguments(titleNo, episodeNo, currentPageIndex));
		return fragment;
	}

	/**
	 * Protected, so a subclass can point the favorite-add and favorite-status calls at other
	 * endpoints.
	 */
	protected int getAddFavoriteApiId() {
		return R.id.api_favorite_item_add;
	}

	protected int getFavoriteGetApiId() {
		return R.id.api_favorite_get;
	}

	@Override
	protected TitleType getTitleType() {
		return TitleType.WEBTOON;
	}

	@Override
	protected int getEpisodeInfoApiId() {
		// The endpoint is chosen again each time it is asked for, so a login made in the meantime
		// switches it to the logged-in variant.
		return NeoIdSessionHelper.isNeoIdLoggedIn() ? R.id.api_episode_info_logined : R.id.api_episode_info_anonymous;
	}

	@Override
	protected int getTitleInfoApiId() {
		return R.id.api_title_info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.episode_viewer_vertical, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A tap anywhere on the viewer shows or hides the action bar.
		getViewer().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleActionBar();
			}
		});

		// A report with top equal to oldTop shows the controls. Any other scroll hides them.
		getViewer().setBoundsChangeListener(new BoundsChangeListener() {
			@Override
			public void onBoundsChanged(int left, int top, int oldLeft, int oldTop) {
				if (top == oldTop) {
					showControls();
				} else {
					hideControls();
				}
			}
		});

		updateText = (TextView) view.findViewById(R.id.viewer_update_text);
		addFavoriteButton = (TextView) view.findViewById(R.id.viewer_add_favorite);
		updateInfoView = view.findViewById(R.id.viewer_update_info);

		// Exactly one of the two share containers is made visible, chosen by content region.
		if (ContentLanguage.isChineseRegion()) {
			view.findViewById(R.id.sns_container_hans).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.sns_container).setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // The status request needs a session. Without one, the button goes straight into the add
        // state and no request is sent.
        if(NeoIdSessionHelper.isNeoIdLoggedIn()){
            // This runs on every resume, so the status is refreshed after the user returns from
            // the login screen.
            FavoriteRequest request = FavoriteRequest
                .createStatusRequest(ApiUrls
                    .getUrl(getFavoriteGetApiId(), titleNo),
                    new FavoriteStatusListener(this),
                    new AddFavoriteErrorListener(this,
                        getActivity().getApplicationContext()));
            RequestManager.getInstance().add(request);
        }else{
            addFavoriteButton.setActivated(true);
            addFavoriteButton.setText(R.string.viewer_add_to_favorites);
        }
    }

	@Override
	protected boolean hasBgmControl() {
		return hasBgm;
	}

	/**
	 * true makes the button inactive, disabled and labelled as already added; false makes it
	 * active, enabled and labelled to add.
	 */
	void updateFavoriteButton(boolean isFavorite) {
		addFavoriteButton.setActivated(!isFavorite);
		addFavoriteButton.setEnabled(!isFavorite);
		int textResId = isFavorite ? R.string.viewer_already_add_to_favorites : R.string.viewer_add_to_favorites;
		addFavoriteButton.setText(textResId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // The player is installed before the inherited setup runs, and the image loader is set
        // after it.
        setBgmPlayer(new OnlineBgmPlayer(getActivity()));
        super.onActivityCreated(savedInstanceState);
		getViewer().setImageLoader(new ViewerImageLoader());

		// Asked once per activity creation; RelatedTitleListener fills in the section when the
		// response arrives.
		requestRelatedTitles();
	}

	protected void requestRelatedTitles() {
        RelatedTitlesRequest request= new RelatedTitlesRequest(titleNo, new RelatedTitleListener(this));
        RequestManager.getInstance().add(request);
    }

	/**
	 * The thumbnail url is the image server prefix joined with the relative thumbnail path, and it
	 * is loaded through the shared Volley image loader.
	 */
	void bindRelatedTitle(View view, RelatedTitle relatedTitle) {
		TextView nameView = (TextView) view.findViewById(R.id.related_title_name);
		TextView authorView = (TextView) view.findViewById(R.id.related_auth);
		NetworkImageView thumbView = (NetworkImageView) view.findViewById(R.id.related_thumb);
		nameView.setText(relatedTitle.getTitle());
		authorView.setText(relatedTitle.getPictureAuthorName());
		String imageUrl = AppPreferences.getInstance().getImageServer() + relatedTitle.getThumbnail();
		thumbView.setImageUrl(imageUrl, ImageCacheManager.getInstance().getVolleyImageLoader());
	}

	/**
	 * Entry point for the viewer's buttons, chosen by view id. It does nothing until both the
	 * title and the episode info are loaded, which also blocks add-favorite. Any id not matched by
	 * a case is treated as a share target.
	 */
	public void onMenuItemClick(View view) {
		if (title == null || episodeViewInfo == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.share_more_button:
			EpisodeItem shareContent = new EpisodeItem(title.getTitleName(),
                    title.getSynopsis(),
                    episodeViewInfo.getEpisodeTitle(),
                    episodeViewInfo.getLinkUrl(),
                    title.getThumbnail());
			ShareIntentBuilder builder = new ShareIntentBuilder(getActivity(), shareContent);
			// Only the packages listed in share_to_apps are offered as share targets.
			builder.setAllowedPackages(getActivity().getResources().getStringArray(R.array.share_to_apps));
			Intent intent = builder.createShareIntent();
			// createShareIntent may return null, and then nothing is started.
			if (intent != null) {
				startActivity(intent);
			}
			break;
		case R.id.share_copy_image_button:
			ClipboardUtils.copyToClipboard(getActivity(), episodeViewInfo.getLinkUrl());
			Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
			NClickStats.getInstance().send("viw*b.url");
			break;
		case R.id.viewer_add_favorite:
			// Blocks repeated taps. Error callbacks and the login redirect make the button
			// clickable again; on success, updateFavoriteButton disables it instead.
			addFavoriteButton.setClickable(false);
			NClickStats.getInstance().send("viw*b.addfav");
			requestAddFavorite(ApiUrls.getUrl(getAddFavoriteApiId(), titleNo));
			break;
		default:
			// The stat and the server-side ShareLogRequest are sent only if share() returns
			// without a ShareException.
			ShareTarget shareTarget = ShareTarget.fromButtonId(view.getId());
			EpisodeItem content = new EpisodeItem(title.getTitleName(),
                    title.getSynopsis(),
                    episodeViewInfo.getEpisodeTitle(),
                    episodeViewInfo.getLinkUrl(),
                    title.getThumbnail());
			try {
				ShareHandlerFactory.create(getActivity(), shareTarget, content).share();
				NClickStats.getInstance().send("viw*b" + shareTarget.getUrlSuffix());
				ShareLogRequest request = new ShareLogRequest(getTitleType(), titleNo, episodeNo, shareTarget);
				RequestManager.getInstance().add(request);
			} catch (ShareException e) {
				Logger.warn(e);
			}
		}
	}

	/**
	 * If there is no session, or the button is disabled, it re-enables clicks and opens the login
	 * screen instead of sending a request. Otherwise it queues the add request, and
	 * AddFavoriteListener or AddFavoriteLoginErrorListener handles the outcome.
	 */
	private void requestAddFavorite(String apiUrl) {
		if (!NeoIdSessionHelper.isNeoIdLoggedIn() || !addFavoriteButton.isEnabled()) {
			addFavoriteButton.setClickable(true);
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		FavoriteRequest request = FavoriteRequest.createStatusRequest(apiUrl, new AddFavoriteListener(this),
				new AddFavoriteLoginErrorListener(this, getActivity().getApplicationContext()));
		RequestManager.getInstance().add(request);
	}

	@Override
	protected void onEpisodeInfoLoaded(EpisodeViewInfo viewInfo) {
		// Inherited handling runs first. Everything after it is skipped for null info.
		super.onEpisodeInfoLoaded(viewInfo);

		if (viewInfo != null) {
			// An episode number of 0 or less means there is no next or previous episode, so that
			// button is disabled.
			nextButton.setEnabled(viewInfo.getNextEpisodeNo() > 0);
			prevButton.setEnabled(viewInfo.getPreviousEpisodeNo() > 0);
			episodeSeqText.setText("#" + viewInfo.getEpisodeSeq());
			setImageList(viewInfo.getImageInfo());
			// Reads the title field, so the update line stays hidden until onTitleLoaded has also
			// run. Whichever of the two loads finishes last makes it visible.
			updateUpdateInfo(title, episodeViewInfo);

			hasBgm = viewInfo.getBgmDownloadUrl() != null;
			// INVISIBLE rather than GONE keeps the button's space in the layout when there is no
			// BGM.
			bgmButton.setVisibility(hasBgm ? View.VISIBLE : View.INVISIBLE);
			if (hasBgm) {
				getBgmPlayer().setSource(viewInfo.getBgmDownloadUrl());
				updatePlayPosition(findBgmImageIndex(viewInfo));
			}
		}
	}

	/**
	 * Returns the list index of the first image whose sort order equals the BGM start sort order.
	 * It returns 0 when no BGM image url is set or no image matches. Example: sort orders 1, 2, 3
	 * with a BGM sort order of 3 give index 2.
	 */
	private int findBgmImageIndex(EpisodeViewInfo viewInfo) {
		int playPosition = 0;
		if (viewInfo.getBgmPlayImageUrl() != null) {
			List<ImageInfo> imageInfoList = viewInfo.getImageInfo();
			for (int i = 0; i < imageInfoList.size(); i++) {
				ImageInfo info = imageInfoList.get(i);
				if (info.getSortOrder() == viewInfo.getBgmPlaySortOrder()) {
					playPosition = i;
					break;
				}
			}
		}
		return playPosition;
	}

	@Override
	protected void handleRequestError(VolleyError volleyError) {
		// Every request error reported by the base class leads to the retry dialog.
		showNetworkError();
	}

	@Override
	protected void onTitleLoaded(Title title) {
		super.onTitleLoaded(title);
		getActivity().setTitle(title.getTitleName());
		// Stored here because updateUpdateInfo and onMenuItemClick read this field.
		this.title = title;
		updateUpdateInfo(title, episodeViewInfo);
	}

	/**
	 * Shows the line under the latest episode. It is hidden when either argument is null, when a
	 * next episode exists (next number 1 or more), or when the title has no weekdays. Completed or
	 * resting titles get an icon and an upper-cased badge. Other titles get their schedule: one
	 * day gives its localized name, seven days give the everyday text, and any other count gives
	 * short names joined by ", ".
	 */
	private void updateUpdateInfo(Title title, EpisodeViewInfo episodeViewInfo) {
		if (title == null || episodeViewInfo == null ||
				episodeViewInfo.getNextEpisodeNo() >= 1) {
			updateInfoView.setVisibility(View.GONE);
			return;
		}
		String[] schedules = title.getWeekday();
		if (schedules == null || schedules.length == 0) {
			updateInfoView.setVisibility(View.GONE);
			return;
		}
		updateInfoView.setVisibility(View.VISIBLE);
		TitleStatus titleStatus = TitleStatus.fromTitle(title);
		if (titleStatus == TitleStatus.COMPLETED || titleStatus == TitleStatus.REST) {
			int drawableRes = titleStatus == TitleStatus.COMPLETED ?
					R.drawable.ic_status_completed : R.drawable.ic_status_hiatus;
			// The icon goes on the left; the zeros leave the top, right and bottom empty.
			updateText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
			String text = getString(titleStatus == TitleStatus.COMPLETED ?
        R.string.completed_badge :
        R.string.on_hiatus_badge).toUpperCase();
			updateText.setText(text);
      updateText.setTextColor(getResources().getColor(R.color.hiauts_color));
		} else {
			String text;
			if (schedules.length == 1) {
				String day = Weekday.getLocalizedNames(getString(R.string.language_code), title.getWeekday()).get(0);
				text = getString(R.string.viewer_update_day, day.toUpperCase());
			} else if (schedules.length == 7) {
				text = getString(R.string.update_everyday);
			} else {
				String localizedDays = TextUtils.join(", ",
						Weekday.getLocalizedShortNames(getString(R.string.language_code), title.getWeekday()));
				text = getString(R.string.viewer_update_day, localizedDays.toUpperCase());
			}
			updateText.setText(text);
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending Volley requests tagged with TAG once the views are gone.
        RequestManager.getInstance().cancelAll(TAG);
    }

	@Override
	protected void moveToNextEpisode() {
		// Does nothing before episode info is loaded, because the next and previous episode
		// numbers come from it.
		if (episodeViewInfo != null) {
			loadEpisode(titleNo, episodeViewInfo.getNextEpisodeNo());
		}
	}

	@Override
	protected void moveToPrevEpisode() {
		if (episodeViewInfo != null) {
			loadEpisode(titleNo, episodeViewInfo.getPreviousEpisodeNo());
		}
	}

	/**
	 * Turns each ImageInfo, in order, into a ScrollItem with the full url (image server prefix
	 * plus relative path) and its width and height, then hands the list to the viewer.
	 */
	protected void setImageList(List<ImageInfo> imageList) {
		List<ScrollItem> itemList
				= new ArrayList<>(imageList.size());
		String imageServer = AppPreferences.getInstance().getImageServer();
		for (ImageInfo imageInfo : imageList) {
			itemList.add(new ScrollItem(
					imageServer + imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight()));
		}
		getViewer().setImageItems(itemList);
	}

	@Override
	public void onConfirm() {
		loadEpisode(titleNo, episodeNo);
	}

	private void showNetworkError() {
		// Runs only while attached. commitAllowingStateLoss lets the dialog be added even after
		// the state is saved, at the cost of it not being restored.
		if (isAdded()) {
			ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(getActivity(),
					R.string.no_internet_connection, R.string.no_internet_connection_msg);
			confirmDialogFragment.setCallback(this);
			confirmDialogFragment.setButtonTextRes(R.string.retry);
			getFragmentManager().beginTransaction().add(confirmDialogFragment, "SimpleDialogFragment").commitAllowingStateLoss();
		}
	}
}
