/*
 * Handles the result of a unified notice fetch. When the call succeeds and notifications were
 * fetched, it shows each one by id that the notice manager reports as displayable.
 */
package com.naver.linewebtoon.title.daily;

import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.NoticeResultListener;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.result.ErrorResult;
import jp.quatenex.common.android.notice.result.NoticeResult;

public class NoticeCallback implements NoticeResultListener<UnifiedNotices> {
	  @Override
	  public void onResult(boolean success, NoticeResult<UnifiedNotices> result) {
			if(success){
				UnifiedNotices unifiedNotices = result.getData();
				
				if(unifiedNotices.notificationsFetched){
					for (Notification noti : unifiedNotices.notifications.getNotifications()) {
						// The notice manager decides per notification whether it may be shown now.
						// Notifications it rejects are skipped, and the loop carries on with the
						// rest.
						if(NoticeManager.isDisplayable(noti)){
							NoticeManager.display(noti.getId());
						}
					}
				}else{
					ErrorResult errorResult = unifiedNotices.notificationError;
				}
			}else{
				result.getError();
		  }
	  }
}
