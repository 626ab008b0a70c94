/*
 * Decides whether to open the attendance promotion page. requestPromotionInfo skips the server
 * call within a week of a seven-day close, or once a response has already been received today. The
 * response opens ThaiEventViewerActivity only for an open event that is neither visited today nor
 * completed. Close time and last visit day sit in one static PromotionState shared by every
 * instance and mirrored in private SharedPreferences, and each constructor reloads them.
 * cancelRequests drops a pending info call by its tag.
 */
package com.naver.linewebtoon.promote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PromotionManager {

    /**
     * Static, so every PromotionManager, including the one inside ThaiEventViewerActivity, sees
     * the close time another instance writes.
     */
    private static final PromotionState state = new PromotionState();

    private Context context;

    private SharedPreferences prefs;

    private SimpleDateFormat dateFormat;

    public PromotionManager(Context context) {
        // Day granularity: two times on the same local day format to the same string, which is how
        // lastVisitDay is compared.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.context = context;
        prefs = context.getSharedPreferences("promotionPreferences", Context.MODE_PRIVATE);
        state.closeTimeMillis = prefs.getLong("closeTimeMills_thai_promotion", 0);
        state.lastVisitDay = prefs.getString("lastVisitDay", null);
    }

    public void requestPromotionInfo() {
        long now = System.currentTimeMillis();
        if (state.closeTimeMillis > 0) {
            long diff = now - state.closeTimeMillis;
            // Example: a close three days ago gives a diff under one week, so no request is made;
            // a close time of zero means the event was never closed.
            if (diff < DateUtils.WEEK_IN_MILLIS) {
                return;
            }
        }
        String today = dateFormat.format(new Date());
        if (TextUtils.equals(today, state.lastVisitDay)) {
            return;
        }
        Request<Map> request = new ApiRequest<Map>(ApiUrls.getUrl(R.id.api_promotion_info), Map.class, new Response.Listener<Map>() {
            @Override
            public void onResponse(Map event) {
                // Any successful response counts as today's visit, even without the event key, so
                // no further call is made until the day string changes.
                markVisitedToday();
                if (event.containsKey("thai_attendance_event")) {
                    Logger.debug("Contains PROMOTION_NAME_LINE_THAI_ATTENDANCE_EVT");
                    Map<String, Object> dailyEvent = (Map<String, Object>) event.get("thai_attendance_event");
                    // Both flags are unboxed, so the event map must contain them.
                    boolean isVisitToday = (Boolean) dailyEvent.get("isTodayVisited");
                    Boolean isCompleteAttendance = (Boolean) dailyEvent.get("isCompleted");
                    if (!isVisitToday && !isCompleteAttendance) {
                        String status = (String) dailyEvent.get("status");
                        if (TextUtils.equals(status, "OPEN")) {
                            String url = (String) dailyEvent.get("url");
                            openPromotionUrl(url);
                            Logger.debug("Promotion URL : %s", url);
                        }
                    }
                }
            }
        });
        request.setTag("req_promotion_info");
        RequestManager.getInstance().add(request);
    }

    /**
     * Writes only when the day has changed, keeping preferences and the static state in step.
     */
    final void markVisitedToday() {
        String today = dateFormat.format(new Date());
        if (!TextUtils.equals(today, state.lastVisitDay)) {
            state.lastVisitDay = today;
            prefs.edit().putString("lastVisitDay", state.lastVisitDay).commit();
        }
    }

    final void openPromotionUrl(String url) {
        Intent intent = new Intent(context, ThaiEventViewerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isolate", true);
        context.startActivity(intent);
    }

    public void clearPromotionState() {
        state.closeTimeMillis = 0;
        state.lastVisitDay = null;
        prefs.edit().remove("closeTimeMills_thai_promotion").remove("lastVisitDay").commit();
    }

    /**
     * Starts the one-week quiet period checked at the top of requestPromotionInfo.
     */
    public void saveCloseTime() {
        state.closeTimeMillis = System.currentTimeMillis();
        prefs.edit()
                .putLong("closeTimeMills_thai_promotion", state.closeTimeMillis)
                .commit();
    }

    public void cancelRequests() {
        RequestManager.getInstance().cancelAll("req_promotion_info");
    }

}
