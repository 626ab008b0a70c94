/*
 * Shows the synopsis of a challenge title on a detail screen. onCreate reads the title number from
 * the launching intent, or from the saved state on recreation, and requests the title info from
 * the server. The response feeds onTitleLoaded, which fills the summary text. The number is
 * written back in onSaveInstanceState so a recreated screen loads the same title, and the close
 * button sends a click statistic before finishing the activity.
 */
package com.naver.linewebtoon.episode.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.TitleBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.title.model.Title;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

public class ChallengeTitleInfoActivity extends TitleBaseActivity {

    private TextView summaryView;
    private int titleNo;
    Title title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_info_detail);

        summaryView = (TextView) findViewById(R.id.summary_content);

        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // A missing extra yields 0, which is still sent to the server as the title number.
            titleNo = intent.getIntExtra("titleNo", 0);
        } else {
            titleNo = savedInstanceState.getInt("titleNo");
        }

        loadTitleInfo(titleNo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        GoogleAnalyticsTracker.getInstance().trackPageView("Infomation");
    }

    @Override
    protected void loadTitleInfo(int titleNo) {
        // The request targets the challenge title info endpoint; a null response is ignored and
        // errors are only logged, so a failure leaves the summary empty.
        ApiRequest<Title.TitleInfoWrapper> request = new ApiRequest<>(
                ApiUrls.getUrl(R.id.api_challenge_title_info, titleNo), Title.TitleInfoWrapper.class,
                new Response.Listener<Title.TitleInfoWrapper>() {
                    @Override
                    public void onResponse(Title.TitleInfoWrapper result) {
                        if (result != null) {
                            onTitleLoaded(result.getTitleInfo());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(error);
            }
        }
        );

        RequestManager.getInstance().add(request);
    }

    @Override
    protected void onTitleLoaded(Title title) {
        // A null title leaves the summary view unchanged.
        if (title != null) {
            summaryView.setText(title.getSynopsis());
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("titleNo", titleNo);
    }

    public void onCloseBtnClick(View view) {
        NClickStats.getInstance().send("inc.close");
        finish();
    }

}
