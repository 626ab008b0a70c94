/*
 * Shows a title's detail sheet with its synopsis, its update schedule or status badge, and a row
 * of related titles. onCreate binds the views and reads the title number from the intent or the
 * saved state. It then starts two separate loads: the inherited title info load, whose result
 * arrives in onTitleLoaded, and a related-titles request handled by showRelatedTitles. Each filled
 * related slot opens that title's episode list when tapped. formatUpdateDays turns the weekday
 * names into localized text, and the title number is saved across recreation.
 */
package com.naver.linewebtoon.episode.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.TitleBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.type.Weekday;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.episode.list.model.RelatedTitle;
import com.naver.linewebtoon.title.RelatedTitlesRequest;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.model.Title;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TitleInfoActivity extends TitleBaseActivity {

    private TextView summaryView;
    private TextView weekdayView;
    private ViewGroup relatedContainer;
    private int titleNo;
    private ImageView statusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_info_detail);

        summaryView = (TextView) findViewById(R.id.summary_content);
        weekdayView = (TextView) findViewById(R.id.update_weekday);
        relatedContainer = (ViewGroup) findViewById(R.id.related_items_container);
        statusIcon= (ImageView) findViewById(R.id.status_icon);
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // A missing extra yields 0.
            titleNo = intent.getIntExtra("titleNo", 0);
        } else {
            titleNo = savedInstanceState.getInt("titleNo");
        }

        // The title info and related titles are requested together, and each result fills its own
        // views, so either may arrive first.
        loadTitleInfo(titleNo, false);

        loadRelatedTitles(titleNo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        GoogleAnalyticsTracker.getInstance().trackPageView("Infomation");
    }

    private void loadRelatedTitles(int titleNo) {

        RelatedTitlesRequest request = new RelatedTitlesRequest(titleNo, new Response.Listener<RelatedTitle.ResultWrapper>() {
            @Override
            public void onResponse(RelatedTitle.ResultWrapper result) {
                showRelatedTitles(result);
            }
        });

        RequestManager.getInstance().add(request);
    }

    @Override
    protected void onTitleLoaded(Title title) {
        if (title != null) {
            summaryView.setText(title.getSynopsis());
            TitleStatus status = TitleStatus.fromTitle(title);
            // REST and COMPLETED share one branch that sets the icon level from the status value
            // and shows a colored badge; every other status shows the update icon and the weekday
            // schedule.
            switch (status){
                case REST:
                case COMPLETED:
                    statusIcon.setImageLevel(status.getValue());
                    // The completed badge is chosen for COMPLETED and the hiatus badge for REST,
                    // upper-cased.
                    weekdayView.setText(getString(status == TitleStatus.COMPLETED ? R.string.completed_badge : R.string.on_hiatus_badge).toUpperCase());
                    weekdayView.setTextColor(getResources().getColor(R.color.hiauts_color));
                    break;
                default:
                    statusIcon.setImageLevel(TitleStatus.UPDATE.getValue());
                    weekdayView.setText(formatUpdateDays(title.getWeekday()).toUpperCase());
                    break;

            }
        }

    }
    private void showRelatedTitles(RelatedTitle.ResultWrapper relatedResult) {
        // A null result or a missing related block leaves the label hidden and the slots
        // unchanged.
        if (relatedResult == null || relatedResult.getRelated() == null) return;
        List<RelatedTitle> related = relatedResult.getRelated().getRelatedTitleList();

        // The label appears only when at least one related title came back.
        if (!related.isEmpty()) {
            View view = findViewById(R.id.related_label);
            view.setVisibility(View.VISIBLE);
        }
        final int childCount = relatedContainer.getChildCount();
        final int relatedSize = related.size();
        // Titles are capped at the number of child slots: with 5 slots and 3 titles, slots 0 to 2
        // are bound and slots 3 and 4 get a null title.
        if (relatedSize > childCount)
            related = related.subList(0, childCount);
        for (int i = 0; i < childCount; ++i) {
            RelatedTitle item = null;
            if (relatedSize > i) {
                item = related.get(i);

            }
            bindRelatedTitle(i, item);
        }
    }

    private void bindRelatedTitle(final int index , final RelatedTitle title) {
        // The slot is a child view already in the layout, holding the thumbnail, name and author
        // views.
        View relatedTitle = relatedContainer.getChildAt(index);

        NetworkImageView titleThumb = (NetworkImageView) relatedTitle.findViewById(R.id.related_thumb);
        TextView titleNameView = (TextView) relatedTitle.findViewById(R.id.related_title_name);
        TextView authorView = (TextView)relatedTitle.findViewById(R.id.related_auth);
        final String imageServer = AppPreferences.getInstance().getImageServer();
        if(title!=null) {
            titleThumb.setDefaultImageResId(R.drawable.thumbnail_image);
            // The URL is the configured image server prefix plus the title's thumbnail path,
            // loaded through the shared Volley image cache.
            titleThumb.setImageUrl(imageServer + title.getThumbnail(),
                    ImageCacheManager.getInstance().getVolleyImageLoader());
            titleNameView.setText(title.getTitle());
            authorView.setText(title.getPictureAuthorName());
            relatedTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The statistic code is 1-based: slot 0 sends inf.related1.
                    NClickStats.getInstance().send("inf.related" + (1 + index));

                    Intent intent = new Intent(getApplicationContext(), EpisodeListActivity.class);
                    intent.putExtra("titleNo", title.getTitleNo());
                    startActivity(intent);
                }
            });
        }else {
            // An empty slot only gets the default thumbnail.
            titleThumb.setImageResource(R.drawable.thumbnail_image);
        }
    }

    private String formatUpdateDays(String[] weekdays) {
        String updateDays = "";

        // Null weekdays give an empty string.
        if (weekdays == null) {
            return updateDays;
        }

        // Day names come from a locale built from the app's language code resource, not from the
        // device locale.
        final String langCode =  getString(R.string.language_code);

        // One day uses its full name, seven days use the every-day string, and any other count
        // joins short names with ", " inside the same update-day template.
        if (weekdays.length == 1) {
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(new Locale(langCode));
            String[] dayOfWeeks = symbols.getWeekdays();
            // DateFormatSymbols day arrays are indexed by Calendar day constants with index 0
            // empty, and the value from getCalendarDay is used as that index.
            int calendarDay = Weekday.valueOf(weekdays[0]).getCalendarDay();
            updateDays = getString(R.string.viewer_update_day, dayOfWeeks[calendarDay]);
        } else if (weekdays.length == 7) {
            updateDays = getString(R.string.update_everyday);
        } else {
            StringBuilder builder = new StringBuilder();
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(new Locale(langCode));
            String[] dayOfWeeks = symbols.getShortWeekdays();
            for (String day: weekdays) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(dayOfWeeks[Weekday.valueOf(day).getCalendarDay()]);
            }
            updateDays = getString(R.string.viewer_update_day, builder.toString());

        }

        return updateDays;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the number lets a recreated activity reload the same title.
        outState.putInt("titleNo", titleNo);
    }

    public void onCloseBtnClick(View view) {
        NClickStats.getInstance().send("inf.close");
        finish();
    }

}
