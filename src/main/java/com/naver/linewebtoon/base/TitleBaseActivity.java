/*
 * Base activity that loads a title's information from the API with Volley, keeps it in the title
 * field and passes it to onTitleLoaded. If the request fails, it falls back to TitleLoadTask on a
 * background executor. Requests carry a tag, so onPause can cancel any that are still pending.
 */
package com.naver.linewebtoon.base;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.title.model.Title;

public abstract class TitleBaseActivity extends OrmBaseActivity<OrmLiteOpenHelper> {
	Title title;

    protected void loadTitleInfo(int titleConId, boolean showProgress) {
		Request<?> titleInfoRequest = new ApiRequest<Title.TitleInfoWrapper>(ApiUrls.getUrl(R.id.api_title_info,
		   titleConId), Title.TitleInfoWrapper.class, createSuccessListener(showProgress),
		   createErrorListener(titleConId));
		titleInfoRequest.setTag(
		   "titleInfoRequest");
		RequestManager.getInstance().add(titleInfoRequest);

	}

	@Override
	protected void onPause() {
        // Cancelling before super.onPause keeps responses from reaching a paused screen. A
        // cancelled Volley request gets no callback, so no fallback task runs either.
        RequestManager.getInstance().cancelAll("titleInfoRequest");
		super.onPause();
	}

    protected void loadTitleInfo(int titleConId) {
        loadTitleInfo(titleConId, true);
	}

	private Response.ErrorListener createErrorListener(final int titleConId) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				startTitleTask(titleConId);
			}
		};
	}

	private Response.Listener<Title.TitleInfoWrapper> createSuccessListener(final boolean showProgress) {
		return new Response.Listener<Title.TitleInfoWrapper>() {
            @Override
            public void onResponse(Title.TitleInfoWrapper result) {
                // An unsuccessful result is dropped: the title and onTitleLoaded are left
                // untouched, and unlike a network error, no fallback task runs.
                if (!result.isSuccess()) {
					return;
				}
				title = result.getTitleInfo();
				onTitleLoaded(title);

			}
		};
	}

    protected void onTitleLoaded(Title title) {

    }

    /**
     * 타이틀 정보를 조회한다.
     *
     * @param titleConId 구분 아이디
     */
    protected void startTitleTask(int titleConId) {
        // The title ID is the task's single parameter, and the task runs on
        // ThreadPools.defaultExecutor.
        TitleLoadTask task = new TitleLoadTask(this);
        task.executeOnExecutor(ThreadPools.defaultExecutor(), titleConId);
    }
}
