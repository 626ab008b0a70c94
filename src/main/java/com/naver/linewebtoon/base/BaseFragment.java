/*
 * Base fragment that records the content language when its activity is created. On resume it
 * passes a changed language from AppPreferences to setContentLanguage, so subclasses can react.
 */
package com.naver.linewebtoon.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;

public abstract class BaseFragment extends Fragment {

    protected ContentLanguage contentLanguage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contentLanguage = AppPreferences.getInstance().getContentLanguage();
    }

    @Override
    public void onResume() {
        super.onResume();

        ContentLanguage newLanguage = AppPreferences.getInstance().getContentLanguage();
        // Overrides of setContentLanguage must call super, or contentLanguage stays stale and every
        // resume reports a change.
        if(newLanguage != contentLanguage) {
            setContentLanguage(newLanguage);
        }
    }

    /**
     * Stores the new language as the baseline for the next resume comparison; overrides add their
     * own reaction to the change.
     */
    public void setContentLanguage(ContentLanguage contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void onReload() {
    }

}
