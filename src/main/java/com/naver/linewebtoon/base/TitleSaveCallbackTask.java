package com.naver.linewebtoon.base;

import com.naver.linewebtoon.title.model.Title;

/**
 * Passes the saved title to onTitleLoaded, including null when the title was not stored locally.
 */
class TitleSaveCallbackTask extends TitleSaveTask {
    final TitleBaseActivity activity2;
    TitleSaveCallbackTask(TitleBaseActivity titleBaseActivity) {
        super(titleBaseActivity);
        this.activity2 = titleBaseActivity;
    }

    @Override
    protected void onResult(Title title) {
        activity2.onTitleLoaded(title);
    }
}
