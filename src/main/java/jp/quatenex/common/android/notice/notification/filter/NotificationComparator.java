/*
 * Raw Comparator for notifications, used by NotificationSorter, that puts higher ids before lower
 * ones.
 */
package jp.quatenex.common.android.notice.notification.filter;

import java.util.Comparator;

import jp.quatenex.common.android.notice.notification.model.Notification;

/*
 * Id 가 큰 순서대로 정렬
 */
class NotificationComparator implements Comparator{
    
    public int compare(Object obj1, Object obj2){
    	Notification n1 = (Notification)obj1;
    	Notification n2 = (Notification)obj2;
    	
        return compareById(n1, n2);
    }
    
    /**
     * Returns 1 when left's id is smaller, so ids 3 and 7 sort as 7, 3; equal ids give 0.
     */
    public int compareById(Notification left, Notification right){
        if(left.getId() < right.getId()){
            return 1;
        }
        else if(left.getId() > right.getId()){
            return -1;
        }
        else{
            return 0;
        }
    }
}
