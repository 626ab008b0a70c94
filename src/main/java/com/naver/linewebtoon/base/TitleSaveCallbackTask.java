/*
 * Runs the same save as TitleSaveTask but forwards the resulting title to
 * TitleBaseActivity.onTitleLoaded.
 */
package com.naver.linewebtoon.base;

import com.naver.linewebtoon.title.model.Title;

class TitleSaveCallbackTask extends TitleSaveTask {
    TitleSaveCallbackTask(TitleBaseActivity titleBaseActivity) {
        super(titleBaseActivity);
    }

    @Override
    protected void onResult(Title title) {
        activity.onTitleLoaded(title);
    }
}
