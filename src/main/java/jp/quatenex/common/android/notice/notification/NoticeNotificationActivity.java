/*
 * Shows queued notices one at a time from the static list that NoticeManager shares with other
 * code, and finishes when none remain. showNextNotice takes the first notice that passes
 * NotificationUtil's time check and sends it by type: a page goes to a full-screen EventPageView,
 * a banner goes to the listener, and the rest become popup dialogs. Closing a page, by its close
 * button or the back key, marks it read, removes it from the list and picks the next notice. The
 * activity sets NoticeActivityState's showing flag and activity reference as it moves through its
 * lifecycle. When nothing is left, it tells the handler and finishes.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import jp.quatenex.common.android.notice.NoticeContextHolder;
import jp.quatenex.common.android.notice.NoticeHandler;
import jp.quatenex.common.android.notice.NoticeListener;
import jp.quatenex.common.android.notice.util.Logger;
import jp.quatenex.common.android.notice.resource.ResourceHelper;
import jp.quatenex.common.android.notice.notification.filter.NotificationUtil;
import jp.quatenex.common.android.notice.notification.manager.NoticeManager;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NoticeType;
import jp.quatenex.common.android.notice.notification.view.DialogBuilder;
import jp.quatenex.common.android.notice.notification.view.DialogBuilderImpl;
import jp.quatenex.common.android.notice.notification.view.EventPageBaseView;
import jp.quatenex.common.android.notice.notification.view.EventPageListener;
import jp.quatenex.common.android.notice.notification.view.EventPageView;

public class NoticeNotificationActivity extends Activity {

    static Logger log = new Logger("LAN-Activity");

    /**
     * The notice that showNextNotice chose last; closeCurrentNotice reads it to mark that notice
     * read and remove it from the shared list.
     */
    private Notification currentNotice = null;

    /**
     * The dialog for the current popup notice; onPause dismisses it, and the next onResume builds
     * it again.
     */
    private Dialog popupDialog = null;

    /**
     * Set by showPageNotice and kept afterwards, only hidden; closeCurrentNotice removes
     * currentNotice only while this is non-null.
     */
    private EventPageBaseView eventPageView = null;

    /**
     * True only when onResume found the shared showing flag cleared and set it itself; it gates
     * updateNotifications for forceupdate and maintenance popups.
     */
    private boolean showingResumed = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("NoticeNotificationActivity onCreate");

        // Mark the shared state as showing and record this instance; onDestroy clears the
        // reference again.
        NoticeActivityState.setShowing(true);
        NoticeActivityState.setActivity(NoticeNotificationActivity.this);

        // -1 means no orientation was requested
        if (AppState.getOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(AppState.getOrientation());
        }
    }

    protected void onResume() {
        super.onResume();

        log.debug("NoticeNotificationActivity onResume");

        // onCreate already sets the flag, so the first resume leaves showingResumed false; only a
        // resume after onPause, which clears the flag, sets it true.
        if (!NoticeActivityState.isShowing()) {
            NoticeActivityState.setShowing(true);
            showingResumed = true;
        }

        // The shared list is read again on every resume; a null or empty list ends the activity at
        // once.
        List<Notification> noticeList = NoticeManager.getNoticeList();
        if (noticeList == null || noticeList.isEmpty()) {
            closeActivity();
        } else {
            log.debug("onResume noticeList cnt:" + noticeList.size());
            // Runs on every resume, so a popup dismissed in onPause is built and shown again.
            showNextNotice();
        }
    }

    protected void onPause() {
        super.onPause();

        log.debug("NoticeNotificationActivity onPause");

        NoticeActivityState.setShowing(false);
        showingResumed = false;
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        log.debug("NoticeNotificationActivity onDestroy");

        // Drop the shared reference so NoticeActivityState no longer points at a destroyed
        // activity.
        NoticeActivityState.setActivity(null);

        if (eventPageView != null) {
            eventPageView.removeAllViews();
        }
        eventPageView = null;

        popupDialog = null;
        currentNotice = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;

        switch (keyCode) {
        // Back is consumed here and sent to closeCurrentNotice, and super is not called, so this
        // key press takes the notice path rather than the default back handling.
        case KeyEvent.KEYCODE_BACK:
            closeCurrentNotice();
            isProcessed = true;
            break;
        default:
            isProcessed = super.onKeyDown(keyCode, event);
            break;
        }

        return isProcessed;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Synchronized on the activity, as closeCurrentNotice is. It scans the list in order and stops
     * at the first notice that passes isCloseTimeValid with argument 2. Notices that fail are
     * skipped but stay in the list. If none pass, the activity closes.
     */
    final synchronized void showNextNotice() {
        List<Notification> noticeList = NoticeManager.getNoticeList();
        if (noticeList != null && !noticeList.isEmpty()) {
            Notification toShowNotice = null;
            for (Notification notice : noticeList) {
                if (NotificationUtil.isCloseTimeValid(notice.getOpen(), notice.getClose(), 2)) {
                    toShowNotice = notice;
                    break;
                }
            }

            if (toShowNotice == null) {
                closeActivity();
                return;
            }

            log.debug("show notice id:" + toShowNotice.getId() + " type:" + toShowNotice.getType()
                    + " title:" + toShowNotice.getTitle());
            currentNotice = toShowNotice;

            NoticeType type = toShowNotice.getType();
            // Page and banner have their own paths; every other type goes to showPopupNotice,
            // which builds a dialog only for system, update, forceupdate and maintenance.
            switch (type) {
            case page:
                showPageNotice(toShowNotice);
                break;
            case banner:
                showBannerNotice(toShowNotice);
                break;
            default:
                showPopupNotice(toShowNotice);
                break;
            }
        } else {
            closeActivity();
        }
    }

    private void closeActivity() {

        // The handler is told the notices are finished before finish() runs; with no listener
        // registered, the activity only finishes.
        NoticeHandler handler = NoticeContextHolder.getListener();
        if (handler != null) {
            handler.onNoticeFinished();
        }
        finish();
    }

    private void showPageNotice(Notification notification) {
        // Clear the old page view before a new one replaces the content view.
        if (eventPageView != null) {
            eventPageView.removeAllViews();
        }
        eventPageView = new EventPageView(NoticeNotificationActivity.this);
        // The page's close button takes the same path as the back key.
        eventPageView.setEventPageListener(new EventPageListener() {
            @Override
            public void onClickClose() {
                closeCurrentNotice();
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(eventPageView, layoutParams);
        eventPageView.loadUrl(notification.getContentUrl());
    }

    /**
     * The activity does not display banners. The listener receives the banner, and the read state
     * is updated only when a listener exists.
     */
    private void showBannerNotice(Notification notification) {

        NoticeListener l = NoticeContextHolder.getListener();
        if (l != null) {
            l.onBannerNotice(notification);

            NotificationUtil.updateReadState(notification.getId(), notification.isStartupOnly());
        }

        // This must be removed before the recursive call, since the banner would otherwise still
        // be first and chosen again. For example, with [banner A, popup B], A is handed off and
        // removed, then the recursion shows B.
        NoticeManager.getNoticeList().remove(notification);
        showNextNotice();
    }

    private void showPopupNotice(Notification notification) {
        Dialog dialog = null;

        NoticeType noticeType = notification.getType();
        switch (noticeType) {
        case system:
            dialog = createSystemDialog(notification);
            break;
        case update:
            dialog = createUpdateDialog(notification);
            break;
        case forceupdate:
            // Forceupdate and maintenance ask for a notification update first, and only when this
            // resume set the showing flag itself.
            updateNotifications();
            dialog = createUpdateDialog(notification);
            break;
        case maintenance:
            updateNotifications();
            dialog = createMaintenanceDialog(notification);
            break;
        default:
            log.debug("showPopupNotice unknown type " + noticeType.name());
            break;
        }

        // An unknown type leaves dialog null, so popupDialog is cleared and no dialog is shown.
        popupDialog = dialog;
        if (popupDialog != null) {
            popupDialog.show();
        }

    }

    final synchronized void closeCurrentNotice() {
        // Only while a page view exists is the current notice marked read, removed and its view
        // hidden and emptied. In every case the next notice is then picked.
        if (eventPageView != null) {
            NotificationUtil.updateReadState(currentNotice.getId(), currentNotice.isStartupOnly());

            NoticeManager.getNoticeList().remove(currentNotice);
            eventPageView.setVisibility(View.GONE);

            eventPageView.removeAllViews();
        }
        showNextNotice();
    }

    private DialogBuilder createDialogBuilder() {
        return new DialogBuilderImpl(NoticeNotificationActivity.this);
    }

    private void updateNotifications() {
        log.debug("updateNotifications mIsShowingResumed " + showingResumed);
        if (showingResumed) {
            NoticeActivityState.updateNotifications();
        }
    }

    private Dialog createSystemDialog(final Notification notification) {
        DialogBuilder dialogBuilder = createDialogBuilder();
        dialogBuilder.setTitle(notification.getTitle());
        dialogBuilder.setMessage(notification.getBody());
        dialogBuilder.setCancelable(true);

        // The format code selects the buttons. 2 gives go-link and close, 3 gives later and
        // do-not-show, 4 gives all three, and any other value gives a single OK button.
        if (notification.getFormat() == 2) {
            dialogBuilder.setPositiveButton(ResourceHelper.getString("go_link"), new GoLinkClickListener(this, notification));
            dialogBuilder.setNegativeButton(ResourceHelper.getString("close"), new DismissClickListener(this, notification));
        } else if (notification.getFormat() == 3) {
            dialogBuilder.setPositiveButton(ResourceHelper.getString("later"), new DismissClickListener(this, notification));
            dialogBuilder.setNegativeButton(ResourceHelper.getString("do_not_show"), new DoNotShowClickListener(this, notification));
        } else if (notification.getFormat() == 4) {
            dialogBuilder.setPositiveButton(ResourceHelper.getString("go_link"), new GoLinkClickListener(this, notification));
            dialogBuilder.setNeutralButton(ResourceHelper.getString("later"), new DismissClickListener(this, notification));
            dialogBuilder.setNegativeButton(ResourceHelper.getString("do_not_show"), new DoNotShowClickListener(this, notification));
        } else {
            dialogBuilder.setPositiveButton(ResourceHelper.getString("ok"), new DismissClickListener(this, notification));
        }
        // Cancelling by any route reaches NoticeCancelListener, whatever the format.
        dialogBuilder.setOnCancelListener(new NoticeCancelListener(this, notification));

        return dialogBuilder.create();
    }

    private Dialog createUpdateDialog(final Notification notification) {

        DialogBuilder dialogBuilder = createDialogBuilder();

        dialogBuilder.setTitle(notification.getTitle());
        dialogBuilder.setMessage(notification.getBody());

        // Forceupdate is marked non-cancelable and gets only the update button and no cancel
        // listener.
        if (notification.getType() == NoticeType.forceupdate) {
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(ResourceHelper.getString("update"), new ForceUpdateClickListener(this, notification));

        } else {
            dialogBuilder.setCancelable(true);

            dialogBuilder.setPositiveButton(ResourceHelper.getString("update"), new UpdateClickListener(this, notification));

            // Format 2 adds later and do-not-show; any other format gets a single close button.
            if (notification.getFormat() == 2) {
                dialogBuilder.setNeutralButton(ResourceHelper.getString("later"), new DismissClickListener(this, notification));
                dialogBuilder.setNegativeButton(ResourceHelper.getString("do_not_show"), new DoNotShowClickListener(this, notification));
            } else {
                dialogBuilder.setNegativeButton(ResourceHelper.getString("close"), new DismissClickListener(this, notification));
            }

            dialogBuilder.setOnCancelListener(new NoticeCancelListener(this, notification));
        }

        return dialogBuilder.create();
    }

    private Dialog createMaintenanceDialog(final Notification notification) {
        DialogBuilder dialogBuilder = createDialogBuilder();
        dialogBuilder.setTitle(notification.getTitle());
        dialogBuilder.setMessage(notification.getBody());
        dialogBuilder.setCancelable(true);

        // Show-contents appears only for format 2; the terminate button and the maintenance cancel
        // listener are added for every format.
        if (notification.getFormat() == 2) {
            dialogBuilder.setPositiveButton(ResourceHelper.getString("show_contents"), new ShowContentsClickListener(this, notification));
        }

        dialogBuilder.setNegativeButton(ResourceHelper.getString("terminate"), new TerminateClickListener(this));
        dialogBuilder.setOnCancelListener(new MaintenanceCancelListener(this, notification));

        return dialogBuilder.create();
    }

    final void moveToBackground() {
        // The task goes to the back before the handler hears onTerminate; with no listener, only
        // the move happens.
        moveTaskToBack(true);
        NoticeHandler handler = NoticeContextHolder.getListener();
        if (handler != null) {
            handler.onTerminate();
        }
    }
}
