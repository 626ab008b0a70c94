/*
 * Registers and unregisters the device with the push messaging service, and turns a received
 * PushInfo into a system notification that opens the matching screen. showNotification picks the
 * target activity by push type, tags the intent as coming from a push, records an analytics event,
 * and posts the notification.
 */
package com.naver.linewebtoon.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.gak.GakTracker;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.title.MainActivity;
import com.nhn.npush.NPushMessaging;

public class PushNotifier {
	
	private static boolean registerPushType(Context context, String appId, int pushType) {
		boolean result = false;
		Logger.debug("register. pushInfo : " + appId + ". pushType : " + pushType);
		// A non-zero code from the manifest check means registration is not attempted and false is
		// returned.
		int errorCode = NPushMessaging.checkManifest(context, pushType);
		if (errorCode != 0) {
			Logger.error("register. errorCode : " + errorCode + ", result : false, type : " + pushType);
		} else {
			result = NPushMessaging.register(context, appId, pushType);
		}
		return result;
	}
	
	public static void register(Context context, String nniAppId, String gcmSenderId) {
		// Two delivery channels, not two kinds of push: GCM (type 17) is attempted only if NNI
		// (type 16) fails.
		if (!registerPushType(context, nniAppId, 16)) {
			registerPushType(context, gcmSenderId, 17);
		}
	}
	
	public static void unregister(Context context, int pushType) {
		Logger.debug("unregister. pushType : " + pushType);
		// When the manifest check fails for this type, unregistering is skipped without logging an
		// error.
		int errorCode = NPushMessaging.checkManifest(context, pushType);
		if (errorCode == 0) {
			NPushMessaging.unregister(context, pushType);
		}
	}

	public static void showNotification(Context context, PushInfo pushInfo) {
        Intent intent = null;
		switch(pushInfo.getType()){
		case UPDATE:
			String neoid = pushInfo.getNeoId();
            // An UPDATE push is shown only when its neo id is non-empty and equals the most recent
            // neo id stored in preferences. Otherwise it is logged and dropped.
            if(TextUtils.isEmpty(neoid) || (false == TextUtils.equals(neoid, AppPreferences.getInstance().getRecentNeoid()))){
                Logger.info("Npush Message : " + neoid + " | " + AppPreferences.getInstance().getRecentNeoid());
                return;
            }
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("weekday", pushInfo.getWeekday());
            break;
		case NEW_TITLE:
			intent = new Intent(context, MainActivity.class);
            intent.putExtra("weekday", pushInfo.getWeekday());
			break;
		case CHALLENGE_UPDATE:
			// Challenge updates open that title's episode list instead of the main screen, and
			// carry no weekday.
			intent = ChallengeEpisodeListActivity.createIntent(context, pushInfo.getTitleNo());
			break;
		case EVENT:
		// UNSUPPORT and any other type fall through to the same main-screen intent as EVENT.
		default:
			intent = new Intent(context, MainActivity.class);
            intent.putExtra("weekday", pushInfo.getWeekday());
			break;
		}

        if (intent != null) {
			// Every path that reaches this point has set an intent, because the UPDATE rejection
			// returns early.
			intent.putExtra("push", true);
			intent.putExtra("push_type", pushInfo.getPushType());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			GakTracker.getInstance().addEvent("notification", "pushMessage", pushInfo.getPushType());

            // Using the current time as the request code gives each notification its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces an existing PendingIntent with the same
            // request code rather than reusing its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

			NotificationCompat.Builder nb = new NotificationCompat.Builder(context);

			nb.setContentIntent(contentIntent);
			nb.setContentTitle(pushInfo.getTitle());
			nb.setContentText(pushInfo.getContent());
            nb.setTicker(pushInfo.getContent());
            nb.setSmallIcon(R.drawable.ic_noti_down);
			nb.setWhen(System.currentTimeMillis());
			nb.setAutoCancel(true);
			nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The type code is the notification id. A positive title number also becomes the tag,
			// so CHALLENGE_UPDATE for title 123 posts ("123", 9996) and replaces only an earlier
			// notification for that title and type. Without a title number, a new push of the same
			// type replaces the previous one.
			if (pushInfo.getTitleNo() > 0) {
				notificationManager.notify(String.valueOf(pushInfo.getTitleNo()), pushInfo.getType().getCode(), nb.build());
			} else {
				notificationManager.notify(pushInfo.getType().getCode(), nb.build());
			}
		}
    }
}
