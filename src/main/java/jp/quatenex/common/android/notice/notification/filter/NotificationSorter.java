package jp.quatenex.common.android.notice.notification.filter;

import java.util.Collections;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.Notification;

/*
 * Id 가 큰 순서대로 정렬한다.
 * 동일ID가 와도 동일하게 처리(남겨두면)한다.
 */

public class NotificationSorter {
    
    /**
     * Sorts in place, largest id first. Collections.sort is stable, so notices with equal ids keep
     * their input order.
     */
    public static void sort(List<Notification> notices){
    	Collections.sort(notices, new NotificationComparator());
    }
}
