/*
 * Shared base for the episode-list screens of one title. It resolves the title number, shows the
 * header, score and rating, and sends favourite, share, realtime-data and tracking requests
 * through the shared RequestManager queue. Subclasses supply the adapter, the title type, the
 * viewer and title-info activity classes and the log prefix inside each NClick event name.
 * Favourite state lives in the favorite field: status and toggle responses set it, then invalidate
 * the options menu so onCreateOptionsMenu redraws the icon from it.
 */
package com.naver.linewebtoon.episode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;
import com.naver.linewebtoon.base.ConfirmDialogFragment;
import com.naver.linewebtoon.base.ConfirmListener;
import com.naver.linewebtoon.base.TitleBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.toast.ToastHelper;
import com.naver.linewebtoon.common.util.NumberFormats;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.AuthErrorListener;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.episode.list.EpisodeListAdapter;
import com.naver.linewebtoon.episode.list.model.RealtimeData;
import com.naver.linewebtoon.share.OnShareListener;
import com.naver.linewebtoon.share.ShareDialogFragment;
import com.naver.linewebtoon.share.ShareLogRequest;
import com.naver.linewebtoon.share.ShareTarget;
import com.naver.linewebtoon.title.model.TitleBase;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.text.NumberFormat;

/**
 * 회차 목록화면 기능을 위한 기본 클래스
 */
public abstract class EpisodeListBaseActivity<T extends TitleBase> extends TitleBaseActivity
    implements ConfirmListener {
    /**
     * Tag whose queued requests are cancelled in onPause.
     */
    private static final String TAG = EpisodeListBaseActivity.class.getName();

    /**
     * Title number shown by this screen; -1 means it could not be read, which keeps the info
     * action from opening.
     */
    int titleNo;

    private T title;
    /**
     * Realtime rows keyed by episode number; null until requestRealtimeData gets a response.
     */
    private SparseArray<RealtimeData> realtimeData;

    private NumberFormat numberFormat;

    private MenuItem favoriteMenuItem;
    /**
     * Read when the menu is built; starting at false means the plus icon shows before any status
     * response.
     */
    private Boolean favorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the intent, a recreated activity reads the number written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // A link without the parameter or with a non-numeric value such as titleNo=abc
                // ends up as -1; surrounding spaces are trimmed before parsing.
                String titleNoString = uri.getQueryParameter("titleNo") == null ? "-1" : uri.getQueryParameter("titleNo");
                try {
                    titleNo = Integer.parseInt(titleNoString.trim());
                } catch (final NumberFormatException e) {
                    titleNo = -1;
                }
            } else {
                titleNo = getIntent().getIntExtra("titleNo", -1);
            }
        } else {
            titleNo = savedInstanceState.getInt("titleNo", -1);
        }
        // Score text is formatted for the language code held in the app's resources.
        numberFormat = NumberFormats.forLanguage(getString(R.string.language_code));
    }

    public int getTitleNo() {
        return titleNo;
    }

    @SuppressWarnings("WeakerAccess")
    public T getTitleBase() {
        return title;
    }

    public void setTitleBase(T title) {
        this.title = title;
    }

    protected NumberFormat getNumberFormat() {
        return numberFormat;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        favoriteMenuItem = menu.findItem(R.id.action_favorite);
        // Minus icon while favourited, plus otherwise; this runs again after each
        // supportInvalidateOptionsMenu call.
        favoriteMenuItem.setIcon(favorite ? R.drawable.favorite_minus_bt
            : R.drawable.favorite_plus_bt);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("item.getItemId()", item.toString() + item.getItemId() + "_" + item.getAlphabeticShortcut());
        switch (item.getItemId()) {
            case R.id.action_info:
                // The info screen opens only for a known title, but the info tap is logged either
                // way.
                if (getTitleNo() > -1) {
                    openTitleInfo();
                }
                NClickStats.getInstance().send("en" + getLogPrefix() + ".info");
                break;
            case R.id.action_share:
                showShareDialog();
                NClickStats.getInstance().send("en" + getLogPrefix() + ".share");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void prepareParentIntent(Intent intent) {
        super.prepareParentIntent(intent);
        // Logs the back navigation each time the parent intent is prepared.
        NClickStats.getInstance().send("en" + getLogPrefix() + ".back");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent arriving while this screen is on top restarts it, so the new instance reads
        // its title number from the new intent.
        finish();
        startActivity(intent);
    }

    /**
     * 목록화면에서 공유화면을 표시한다.
     */
    protected void showShareDialog() {
        ShareDialogFragment fragment = new ShareDialogFragment();
        // Share events are tracked under "en" + prefix + "*s".
        fragment.setTrackingPrefix("en" + getLogPrefix() + "*s");
        fragment.setShareListener(new EpisodeListShareListener() {});

        Bundle data = new Bundle();
        // Without a loaded title the dialog gets an empty argument bundle.
        if (title != null) {
            data.putString("linkUrl", title.getLinkUrl());
            data.putString("titleName", title.getTitleName());
            data.putString("synopsis", title.getSynopsis());
            data.putString("thumbnail", title.getThumbnail());
        }
        fragment.setArguments(data);
        // Uses the framework fragment manager, unlike showCloseDialog which uses the support one.
        fragment.show(getFragmentManager(), "shareDialogFragment");
    }

    /**
     * 평점을 표시한다.
     *
     * @param starScoreAverage 평균 평점
     */
    public void showScore(float starScoreAverage) {
        TextView score = (TextView)findViewById(R.id.score);
        score.setText(numberFormat.format(starScoreAverage));

        RatingBar ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        // The integer part of the average is halved for the bar: 7.8 becomes 7, then 3.5 stars,
        // while the text shows the formatted average.
        ratingBar.setRating((int)starScoreAverage / 2.0f);
    }

    /**
     * 즐겨찾기 여부를 요청한다.
     *
     * @param api 실제 api 경로
     */
    protected void requestFavoriteStatus(String api) {
        // Nothing is requested when logged out, so favorite keeps its current value.
        if (NeoIdSessionHelper.isNeoIdLoggedIn()) {
            ApiRequest request = new ApiRequest<Boolean>(api, Boolean.class,
                new Response.Listener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        onResponseFavoriteStatus(response);
                    }
                },
                new AuthErrorListener(getApplicationContext()));
            RequestManager.getInstance().add(request);
        }
    }

    protected void onResponseFavoriteStatus(final Boolean isFavorite) {
        Logger.debug("onResponseFavoriteStatus %b", isFavorite);
        // A null response counts as not favourited.
        setFavorite(isFavorite != null ? isFavorite : false);
        supportInvalidateOptionsMenu();
    }

    protected void onResponseToggleFavorite(final Boolean isFavorite) {
        Logger.debug("onResponseToggleFavorite %b", isFavorite);
        // Unlike the status path, null is not mapped here; requestToggleFavorite passes only
        // literal true or false.
        setFavorite(isFavorite);
        // The toast text follows the new state: added after favouriting, removed after
        // unfavouriting.
        if (favorite) {
            ToastHelper.show(this, R.layout.toast_default,
                getString(R.string.add_favorite), Toast.LENGTH_SHORT);
        } else {
            ToastHelper.show(this, R.layout.toast_default,
                getString(R.string.remove_favorite), Toast.LENGTH_SHORT);
        }
        supportInvalidateOptionsMenu();
    }

    /**
     * 지정된 회차를 표시하는 화면을 띄운다.
     *
     * @param titleNo   작품번호
     * @param episodeNo 회차번호
     */
    private void startEpisodeViewer(int titleNo, int episodeNo) {
        // The viewer class comes from the subclass; the titleNo and episodeNo extras pick the
        // episode to open.
        Intent intent = new Intent(this, getViewerClass());
        intent.putExtra("titleNo", titleNo);
        intent.putExtra("episodeNo", episodeNo);
        startActivity(intent);
    }

    /**
     * 작품개요를 표시한다.
     *
     * @param title 작품개요
     * @param view  상단 작품개요 화면
     */
    protected void bindTitleInfo(final T title, final View view) {
        TextView textDescription = (TextView)view.findViewById(R.id.summary);
        textDescription.setText(title.getSynopsis());
        TextView titleName = (TextView)view.findViewById(R.id.title);
        titleName.setText(title.getTitleName());

        TextView score = (TextView)view.findViewById(R.id.score);
        score.setText(getNumberFormat().format(title.getStarScoreAverage()));

        RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rating_bar);
        // Same truncate-and-halve rating as showScore.
        ratingBar.setRating((int)title.getStarScoreAverage() / 2.0f);

        TextView rateButton = (TextView)view.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new TitleRatingClickListener(this));

        Button firstButton = (Button)view.findViewById(R.id.first_episode);
        // The touch listener tracks the tap under the ".first" event; the click opens episode
        // number 1 of this title.
        firstButton.setOnTouchListener(
            new TrackingTouchListener("en" + getLogPrefix() + ".first") {});
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEpisodeViewer(getTitleNo(), 1);
            }
        });
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * 즐겨찾기를 변경한다.
     *
     * @param api 실제 요청 api 경로
     */
    protected void requestToggleFavorite(String api) {
        // The current flag picks the mode: true sets mode 1, so a true response reports
        // onUnfavorite; false sets mode 0 and reports onFavorite.
        FavoriteRequest request = FavoriteRequest.createToggleRequest(api, getFavorite(),
            new FavoriteResponseListener() {
                @Override
                public void onFavorite() {
                    onResponseToggleFavorite(true);
                }

                @Override
                public void onUnfavorite() {
                    onResponseToggleFavorite(false);
                }
            },
            new AuthErrorListener(getApplicationContext()));
        RequestManager.getInstance().add(request);
    }

    private void openTitleInfo() {
        // Logged as "in" + prefix, apart from the "en" + prefix + ".info" menu event.
        NClickStats.getInstance().send("in" + getLogPrefix());
        Intent intent = new Intent(this, getTitleActivityClass());
        intent.putExtra("titleNo", getTitleNo());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Cancels queued requests tagged with TAG once the screen leaves the foreground.
        RequestManager.getInstance().cancelAll(TAG);
        super.onPause();
    }

    public void showCloseDialog() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // No dialog while finishing, after the manager is destroyed, or while one tagged "dialog"
        // exists, so repeated calls show a single dialog.
        if (isFinishing() || fragmentManager.isDestroyed()
            || fragmentManager.findFragmentByTag("dialog") != null) {
            return;
        }
        Logger.debug("showCloseDialog");
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(this, R.string.no_internet_connection,
            R.string.dialog_no_connection_msg);
        // This activity, as ConfirmListener, receives the dialog's callbacks.
        dialog.setCallback(this);
        // Allowing state loss lets the dialog be added even after the state has been saved.
        fragmentManager.beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
    }

    public SparseArray<RealtimeData> getRealtimeData() {
        return realtimeData;
    }

    public void setRealtimeData(SparseArray<RealtimeData> realtimeData) {
        this.realtimeData = realtimeData;
    }

    public abstract EpisodeListAdapter getListAdapter();

    public abstract TitleType getTitleType();

    protected abstract void showStarScoreDialog();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the resolved number, -1 included, for onCreate to restore.
        outState.putInt("titleNo", getTitleNo());
    }

    protected abstract Class<?> getViewerClass();

    protected abstract String getLogPrefix();

    protected abstract Class<?> getTitleActivityClass();

    protected void requestRealtimeData(String url) {
        ApiRequest<RealtimeData.ResultWrapper> request = new ApiRequest<RealtimeData.ResultWrapper>(url,
            RealtimeData.ResultWrapper.class,
            new Response.Listener<RealtimeData.ResultWrapper>() {
                @Override
                public void onResponse(RealtimeData.ResultWrapper response) {
                    // Keyed by episode number, as the adapter looks the rows up.
                    SparseArray<RealtimeData> data = new SparseArray<>();
                    // A repeated episode number keeps the later item, because SparseArray.put
                    // replaces.
                    for (RealtimeData item : response.getEpisodeListRealtime().getDataSet()) {
                        data.put(item.getEpisodeNo(), item);
                    }
                    // The same array is kept here and handed to the adapter, so both read the same
                    // rows.
                    setRealtimeData(data);
                    getListAdapter().setRealtimeData(data);
                }
            }
        );
        RequestManager.getInstance().add(request);
    }

    /**
     * Logs a title-level share of this screen's title.
     */
    class EpisodeListShareListener implements OnShareListener {
        @Override
        public void onShare(ShareTarget shareTarget) {
            // Each share sends a log request with this screen's title type and number plus the
            // chosen target.
            RequestManager.getInstance().add(new ShareLogRequest(getTitleType(), getTitleNo(), shareTarget));
        }
    }

    /**
     * 목록을 트래킹한다.
     *
     * @param firstPath 첫번째 경로명
     */
    public void trackPage(String firstPath) {
        // A first path of "daily" is tracked as "daily_list".
        String path = firstPath + "_list";
        GoogleAnalyticsTracker.getInstance().trackPageView(path);
    }
}
