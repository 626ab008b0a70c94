package com.naver.linewebtoon.comment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseActivity;
import com.naver.linewebtoon.comment.model.CommentCount;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.InAppWebView;
import com.naver.linewebtoon.episode.item.ChallengeEpisodeViewerActivity;
import com.nhncorp.analytics.tracking.AnalyticsTracker;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shows the comment web page for one episode and puts the comment count in the title. titleNo,
 * episodeNo and titleType must be set before the URL is built.
 */
public class CommentViewerActivity extends BaseActivity {

	private InAppWebView webView;
	private int titleNo;
	private int episodeNo;
	private TitleType titleType;
	private String commentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_viewer);

        showMessage(getString(R.string.comment_title));

        // This must run before initWebView, which builds commentUrl from titleType, titleNo and
        // episodeNo.
        loadArguments(savedInstanceState, getIntent());

        initWebView();

		// onResume and onPause call CookieSyncManager.getInstance(), which needs this instance to
		// exist first.
		CookieSyncManager.createInstance(this);
	}

    @Override
    protected void onResume() {
        super.onResume();

		CookieSyncManager.getInstance().startSync();

        webView.reload();

		// commentUrl is already set by initWebView here, so the count request always gets a
		// Referer.
		refreshCommentCount();

        AnalyticsTracker.getInstance().trackView("Comment");
    }

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	private void loadArguments(Bundle instanceState, Intent intent) {
		String titleTypeCode;
        if(instanceState==null) {
            titleNo = intent.getIntExtra("titleNo", 0);
            episodeNo = intent.getIntExtra("episodeNo", 0);
            titleTypeCode = intent.getStringExtra("titleType");
        } else {
            titleNo = instanceState.getInt("titleNo");
            episodeNo = instanceState.getInt("episodeNo");
            titleTypeCode = instanceState.getString("titleType");
        }

		// The titleType extra is required: valueOf throws on null or on a name that is not a
		// TitleType constant.
		titleType = TitleType.valueOf(titleTypeCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("titleNo", titleNo);
		outState.putInt("episodeNo", episodeNo);
		// name() matches the valueOf in loadArguments, so the type survives a recreate.
		outState.putString("titleType", titleType.name());
	}

    private void initWebView() {
        webView = (InAppWebView) findViewById(R.id.comment_webview);
        webView.setWebViewClient(new CommentWebViewClient(this));
        webView.setWebChromeClient(new CommentChromeClient(this));

		ContentLanguage language = AppPreferences.getInstance().getContentLanguage();

		commentUrl = ApiUrls.getUrl(titleType == TitleType.CHALLENGE ? R.id.url_challenge_episode_comment_list : R.id.url_episode_comment_list, titleNo, episodeNo, language.getCode());
		webView.loadUrl(commentUrl);
    }

	@Override
	protected void prepareParentIntent(Intent parentIntent) {
		super.prepareParentIntent(parentIntent);

		if (titleType == TitleType.CHALLENGE) {
			// Other title types keep the class chosen by super.prepareParentIntent.
			parentIntent.setClass(this, ChallengeEpisodeViewerActivity.class);
		}

		parentIntent.putExtra("titleNo", titleNo);
		parentIntent.putExtra("episodeNo", episodeNo);
		// setFlags replaces any flags already on the intent rather than adding to them.
		parentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

		NClickStats.getInstance().send("com.back");
	}

	/**
	 * Not private because CommentWebViewClient calls it when the page requests a count refresh.
	 */
	final void refreshCommentCount() {
		CommentCountRequest commentCountRequest = new CommentCountRequest(
			titleType, titleNo, episodeNo,
			new Response.Listener<CommentCount.Response>() {
				@Override
				public void onResponse(CommentCount.Response response) {
					// A missing response or result leaves the current title unchanged.
					if (response == null || response.getResult() == null) {
						return;
					}

					int commentCount = response.getResult().getCount();
					// Uses the device locale's grouping, e.g. 1234 becomes "1,234" under a US
					// locale.
					NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
					setTitle(getString(R.string.comment_title_with_count, numberFormat.format(commentCount)));
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}
		);
		commentCountRequest.setReferer(commentUrl);

		RequestManager.getInstance().add(commentCountRequest);
	}

}
