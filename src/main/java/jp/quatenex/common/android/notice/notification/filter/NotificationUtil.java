/*
 * Static checks that decide whether a notification may be shown, combining status, a
 * server-adjusted time window, a repeat interval read from the local database, app and OS version
 * targets, startup state and a maintenance preference. filterNotices runs an optional extra filter
 * and then isAvailableShowing on each notice, while isValidNotification skips the interval,
 * startup and preference steps, ignores the open time and treats version targets more leniently.
 * updateReadState writes or deletes the read time that isValidInterval later reads. Rejections are
 * logged through the shared logger, which other filters in this package also use.
 */
package jp.quatenex.common.android.notice.notification.filter;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.NoticeContextHolder;
import jp.quatenex.common.android.notice.util.Logger;
import jp.quatenex.common.android.notice.util.AppVersionInfo;
import jp.quatenex.common.android.notice.pref.PreferenceUtil;
import jp.quatenex.common.android.notice.util.VersionComparator;
import jp.quatenex.common.android.notice.notification.AppState;
import jp.quatenex.common.android.notice.notification.manager.NoticeManager;
import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;
import jp.quatenex.common.android.notice.notification.model.NoticeStatus;
import jp.quatenex.common.android.notice.notification.model.NoticeType;
import jp.quatenex.common.android.notice.notification.model.TargetType;
import jp.quatenex.common.android.notice.notification.storage.NotificationDbHelper;
import jp.quatenex.common.android.notice.notification.storage.NotificationRecord;

public class NotificationUtil {
    /**
     * Length of one interval unit in milliseconds; a notice's interval is multiplied by it, so an
     * interval of 3 means three hours. It is public and not final, so changing it alters every
     * later interval check.
     */
    public static long intervalMillis = 1000 * 60 * 60; /* 1 hour   60s * 60m = 1hour */
    /**
     * Package-visible so ImmediatelyFilter and ShowingOptionFilter log through it.
     */
    static Logger logger = new Logger("LAN-NotificationUtil");

    /**
     * Returns a new list in input order; a null or empty input gives an empty list, and the extra
     * filter runs before the built-in checks.
     */
    public static List<Notification> filterNotices(final List<Notification> notices, final NotificationFilter additionalFilter){
        final List<Notification> result = new ArrayList<Notification>();

        if (notices == null || notices.size() <= 0) {
            return result;
        }

        for ( final Notification n : notices) {
            if (additionalFilter != null) {
                if (!additionalFilter.accept(n)) {
                    continue;
                }
            }
            if (isAvailableShowing(n)) {
                logger.d("filterNoticeList add"+describeNotice(n));
                result.add(n);
            }

        }
        return result;
    }

    public static boolean isValidNotification(final Notification notification) {
        if (notification == null) {
        	logger.d("isValidNotification notice is filtered by null.");
            return false;
        }

        // filter by status
        if (!isOpened(notification.getStatus())) {
            logger.d("isValidNotification filtered by status."+describeNotice(notification)+" status:"+notification.getStatus());
            return false;
        }

        // filter by close time
        if (!isCloseTimeValid(notification.getOpen(), notification.getClose(),1)) {
            logger.d("isValidNotification filtered by close timestamp."+describeNotice(notification)+" open:"+notification.getOpen()+" close:"+notification.getClose());
            return false;
        }

        // filter by target
        if (!matchesTargets(notification, false)) {
            logger.d("isValidNotification filtered by version.:"+describeNotice(notification));
            return false;
        }
        
        return true;
    }
    
    public static boolean isAvailableShowing(final Notification notice) {
        if (notice == null) {
        	logger.d("isAvailableShowing :  notice is filtered by null.");
            return false;
        }
        
        // filter by status
        if (!isOpened(notice.getStatus())) {
        	logger.d("isAvailableShowing filtered by opened status:"+describeNotice(notice));
            return false;
        }

        // filter by open, close time
        if (!isCloseTimeValid(notice.getOpen(), notice.getClose(),2)) {
        	logger.d("isAvailableShowing filtered by date."+describeNotice(notice));
            return false;
        }

     // filter by interval, readtime
     if (!isValidInterval(notice.getId(),notice.isRepeat(),notice.getInterval())) {
       	logger.d("isAvailableShowing filtered by Interval."+describeNotice(notice));
         return false;
     }

        // filter by target
        if (!matchesTargets(notice, true)) {
        	logger.d("isAvailableShowing filtered by version."+describeNotice(notice));
            return false;
        }

        // filter by startup only
        if (notice.isImmediately() == false) {
            if(!isStartupMatch(notice.isStartupOnly())) {
            	logger.d("isAvailableShowing filtered by startup only."+describeNotice(notice));
                return false;
            }
        }
        // filter by whitelist
        if (isWhitelisted(notice)) {
        	logger.d("isAvailableShowing filtered by whitelist."+describeNotice(notice));
            return false;
        }

        return true;
    }

    /**
     * A repeat notice passes when its stored read time is 0 or at least interval units old: with
     * interval 2 and a read at time T, it shows again from T plus 7,200,000 ms. A repeat notice
     * with no stored row fails, and a non-repeat notice passes without touching the database.
     */
    private static boolean isValidInterval(final long id, final boolean repeat, final long interval) {
        if (repeat) {
        	NotificationDbHelper db = new NotificationDbHelper(NoticeContextHolder.getContext());

        	NotificationRecord record = db.select(id);

        	if(record != null){
        		if(record.readTimestamp == 0){
        			return true;
        		}

        		long intervalMillis = NotificationUtil.intervalMillis * interval;
        		if (System.currentTimeMillis() < record.readTimestamp + intervalMillis) {
        			return false;
        		}
        	} else {
        		logger.d("isValidInterval : not exist DB!, notification id -> "+id);
        		return false;
        	}
        }

        return true;
    }

    /**
     * A startup-only notice matches only during app startup, and any other notice only outside it.
     */
    private static boolean isStartupMatch(final boolean useOnlyOnStartup){
        final boolean appStartup = AppState.isAppStartup();
        // if it is startup item, don't show onstarted. if it is not startup item, don't show onstartup
        return appStartup == useOnlyOnStartup;
    }

    public static boolean isOpened(final NoticeStatus status) {
        return status == NoticeStatus.OPENED;
    }

    private static String describeNotice(final Notification notice){
    	 StringBuilder sb = new StringBuilder();
    	 sb.append(" id:").append(notice.getId())
    	 .append(" type:").append(notice.getType())
    	 .append(" title:").append(notice.getTitle());
    	 
    	 return sb.toString();
    }

    /**
     * Shifts the device clock by the difference between NoticeManager's server and local
     * timestamps, so a server 5000 ms ahead turns a device time of 1000 into 6000. A close time
     * earlier than that fails; the open time is checked only when type is 2.
     */
    public static boolean isCloseTimeValid(final long open, final long close, int type) {
    	long serverTimeDiff = NoticeManager.getServerTimestamp() - NoticeManager.getLocalTimestamp();
        final long currentServerTime = serverTimeDiff + System.currentTimeMillis();

        if (currentServerTime > close) {
        	logger.d("filtered by close timestamp!!");
            return false;
        }
        
        if(type == 2){
        	if (currentServerTime < open){
            	return false;
            }	
        }

        return true;
    }

    /**
     * Checking sets the read time to now and leaves any stored JSON unchanged because null data is
     * not written; unchecking deletes the row, after which a repeat notice fails isValidInterval.
     */
    public static void updateReadState(long notiId, boolean isChecked) {
        NotificationDbHelper db = new NotificationDbHelper(NoticeContextHolder.getContext());

        if (isChecked) {
            db.insertOrUpdate(notiId, null, System.currentTimeMillis());
        } else {
            db.delete(notiId);
            logger.d("delete db data. noticeId -> "+notiId);
        }
    }

    /**
     * A null target list matches; otherwise every target must pass, and the first failing one ends
     * the loop.
     */
    public static boolean matchesTargets(final Notification notice, final boolean displayCheck) {
        final List<NotificationTarget> targets = notice.getTargets();
        if (targets == null) {
            return true;
        }

        for (final NotificationTarget target : targets) {
            if (!matchesVersion(target, displayCheck)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isWhitelisted(Notification notice) {
        if (notice.getType() == NoticeType.maintenance) {
            return PreferenceUtil.getBoolean("white_list", false);
        }
        return false;
    }

    /**
     * Compares the current app version, with 3 passed to VersionComparator, or for any other
     * target type the OS version with 2, against the target value. With displayCheck set, eq
     * passes only on a result of 0, le on 0 or below and ge on 0 or above; without it, eq also
     * passes on a negative result, ge passes on anything, and le is unchanged. An unknown
     * condition matches.
     */
    public static boolean matchesVersion(NotificationTarget target, boolean displayCheck) {
        if (target == null) {
            return true;
        }

        final String compareVersion;
        final int unitNumber;
        if (target.getType()== TargetType.appVer) {
            compareVersion = AppVersionInfo.getAppVersion();
            unitNumber = 3;
        } else {
            compareVersion = AppVersionInfo.getOsVersion();
            unitNumber = 2;
        }

        final String basisVersion = target.getValue();
        final int result = VersionComparator.compare(compareVersion, basisVersion, unitNumber);

        if (target.getCondition().equalsIgnoreCase("eq")) {
            if (!displayCheck) {
                if (result < 0) {
                    return true;
                }
            }
            if (result != 0) {
                logger.d("filtered by "+target.getType()+" version! "+compareVersion+" eq "+basisVersion);
                return false;
            }
        } else if (target.getCondition().equalsIgnoreCase("le")) {
            if (result > 0) {
                logger.d("filtered by "+target.getType()+" version! "+compareVersion+" le "+basisVersion);
                return false;
            }
        } else if (target.getCondition().equalsIgnoreCase("ge")) {
            if (!displayCheck) {
                return true;
            } else if (result < 0) {
                logger.d("filtered by "+target.getType()+" version! "+compareVersion+" ge "+basisVersion);
                return false;
            }
        }

        return true;
    }
}
