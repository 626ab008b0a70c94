package com.naver.linewebtoon.title;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TitleBaseFragment$1
extends BroadcastReceiver {
    final TitleBaseFragment fragment;

    TitleBaseFragment$1(TitleBaseFragment titlebasefragment) {
        super();
        fragment = titlebasefragment;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing result extra counts as a failure.
        boolean flag = intent.getBooleanExtra("result", false);
        // Broadcasts that arrive after the fragment is detached are ignored.
        if (!fragment.isAdded()) {
            return;
        }
        if (flag) {
            fragment.onTitleUpdated();
            return;
        } else {
            fragment.onTitleUpdateFailed();
            return;
        }
    }
}
