package com.naver.linewebtoon.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;

public abstract class BaseFragment extends Fragment {

    protected ContentLanguage currentPlatform;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured once the activity exists, as the baseline for onResume.
        currentPlatform = AppPreferences.getInstance().getContentLanguage();
    }

    @Override
    public void onResume() {
        super.onResume();

        ContentLanguage newPlatform = AppPreferences.getInstance().getContentLanguage();
        // Overrides of setPlatform must call super, or currentPlatform stays stale and every
        // resume reports a change.
        if(newPlatform != currentPlatform) {
            setPlatform(newPlatform);
        }
    }

    public void setPlatform(ContentLanguage platform) {
        this.currentPlatform = platform;
    }

    public void onReload() {
    }

}
