package jp.quatenex.common.android.notice.notification.filter;

import java.util.Comparator;

import jp.quatenex.common.android.notice.notification.model.Notification2;

/*
 * Id 가 큰 순서대로 정렬
 */
class NotificationComparator implements Comparator{
    
    public int compare(Object obj1, Object obj2){
    	Notification2 n1 = (Notification2)obj1;
    	Notification2 n2 = (Notification2)obj2;
    	
        return compareById(n1, n2);
    }
    
    /**
     * The order is reversed, so a larger id sorts first. Explicit comparisons avoid the overflow
     * that casting the difference of two longs to int could cause.
     */
    public int compareById(Notification2 left, Notification2 right){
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
