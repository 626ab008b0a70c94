/*
 * Base screen that the app's activities extend. It sets the notice-board language from the device
 * locale and logs an analytics event when a push notification launches the screen or reaches it
 * again. It also reports start and stop to Google Analytics. The home button and the login prompt
 * both lead to navigateUp, and subclasses can adjust the parent intent through
 * prepareParentIntent. On each resume it compares the stored content language with AppPreferences
 * and calls onContentLanguageChanged only when they differ, so subclasses react once per change.
 */
package com.naver.linewebtoon.base;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.gak.GakTracker;
import com.naver.linewebtoon.common.ui.LoginPromptHelper;
import jp.quatenex.common.android.notice.NoticeSettings;
import jp.quatenex.common.android.notice.board.BoardParams;
import jp.quatenex.common.android.notice.resource.ResourceHelper;
import jp.quatenex.common.android.notice.util.LocaleUtil;

import java.util.Locale;

public class BaseActivity extends FragmentActivity {

    private ContentLanguage contentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNotice();

        contentLanguage = AppPreferences.getInstance().getContentLanguage();
        Intent intent = getIntent();
        // Only a fresh creation counts: after a restore, savedInstanceState is non-null, and the
        // same push intent would otherwise be logged again.
        boolean isAfterPush = savedInstanceState == null && intent.getBooleanExtra("push", false);
        if (isAfterPush) {
            String pushType = intent.getStringExtra("push_type");
            GakTracker.getInstance().addEvent("launch", "fromNotification",
               pushType);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This covers an activity that is already running when it receives a push intent, which
        // onCreate would not see.
        if (intent.getBooleanExtra("push", false)) {
            String pushType = intent.getStringExtra("push_type");
            GakTracker.getInstance().addEvent("launch", "fromNotification",
               pushType);
        }
    }

    /**
     * Shows a login prompt whose click listener calls goUp, which subclasses may override to
     * change where the user is sent.
     */
    public void showMessage(String message) {
        LoginPromptHelper helper = new LoginPromptHelper(this);
        helper.show(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goUp();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Without a custom action bar view the platform title is used; otherwise the text goes
        // into the custom view's actionbar_title.
        if (getActionBar().getCustomView() == null) {
            super.setTitle(title);
        } else {
            TextView titleTextView = (TextView) getActionBar().getCustomView().findViewById(R.id.actionbar_title);
            titleTextView.setText(title);
        }
    }

    protected void goUp() {
        navigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                handled =  true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    protected void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);

        // A null intent means no parent activity is declared, so there is nowhere to go up to and
        // the screen just closes.
        if (upIntent == null) {
            finish();
        } else {
            prepareParentIntent(upIntent);
            // If the parent is not in this task, or this screen is the task's root (as after a
            // notification launch), a new back stack with the parent chain is started before
            // finishing. Otherwise navigateUpTo returns to the existing parent.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                TaskStackBuilder.create(this)
                   .addNextIntentWithParentStack(upIntent)
                   .startActivities();
                finish();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        }
    }

    /**
     * Hook for subclasses to add extras to the parent intent before navigation; the default adds
     * none.
     */
    protected void prepareParentIntent(Intent intent) {
        // do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares by identity, and the field is updated before the callback, so a second resume
        // without a change does nothing.
        if (contentLanguage != AppPreferences.getInstance().getContentLanguage()) {
            contentLanguage = AppPreferences.getInstance().getContentLanguage();
            onContentLanguageChanged(contentLanguage);
        }
    }

    protected void initNotice() {
        // Reconfigures only when the locale's language differs from NoticeSettings.getLanguage(), so
        // repeated calls do nothing.
        if (!LocaleUtil.getLanguage(Locale.getDefault())
           .equals(NoticeSettings.getLanguage())) {
            Locale locale = Locale.getDefault();
            NoticeSettings.setLanguage(LocaleUtil.getLanguage(locale));
            NoticeSettings.setBoardLanguage(LocaleUtil.getLanguage(locale));
            NoticeSettings.setCountry(LocaleUtil.getCountry(locale));

            BoardParams board = new BoardParams();
            board.boardId = "notice";
            board.title = ResourceHelper.getString("board_title_notice");
            NoticeSettings.setBoard(board);
        }
    }

    protected void onContentLanguageChanged(ContentLanguage contentLanguage) {
        Logger.debug("onTitleUpdate : %s", contentLanguage.name());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // google analytics
        GoogleAnalytics.getInstance(this)
           .reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Google Analytics stop activity
        GoogleAnalytics.getInstance(this)
           .reportActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.debug("onBackPressed");
    }
}
