/*
 * Builds a system chooser Intent that offers only allowed apps able to take a plain-text SEND of
 * the episode. createShareIntent asks the PackageManager for matching activities and turns each
 * allowed one into an explicit LabeledIntent. It uses the first as the chooser's main intent and
 * passes the rest as EXTRA_INITIAL_INTENTS. It returns null when nothing matches or nothing is
 * allowed. setAllowedPackages, called before createShareIntent, narrows the list; left unset,
 * every package is allowed.
 */
package com.naver.linewebtoon.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.episode.item.EpisodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 사용 방법:
 * <pre>
 * ShareIntentBuilder shareIntentBuilder = new ShareIntentBuilder(this, episodeItem);
 * shareIntentBuilder.setAllowedPackages(getResources().getStringArray(R.array.share_to_apps));
 * Intent intent = shareIntentBuilder.createShareIntent();
 * if (intent != null) {
 *     startActivity(intent);
 * }
 * </pre>
 */
public class ShareIntentBuilder {

    private final Context context;
    private final EpisodeItem episodeItem;
    private String[] allowedPackages;

    public ShareIntentBuilder(Context context, EpisodeItem episodeItem) {
        this.context = context;
        this.episodeItem = episodeItem;
    }

    public Intent createShareIntent() {
        String shareText = ShareHandlerFactory.buildTitle(episodeItem) + " | LINE Webtoon"
                + "\n" + ShareHandlerFactory.buildDescription(episodeItem)
                + "\n" + episodeItem.getLinkUrl();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        PackageManager packageManager = context.getPackageManager();
        // This bare intent serves only as the query and is never started.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (!activities.isEmpty()) {
            List<LabeledIntent> allIntents = new ArrayList<>();
            for (ResolveInfo info : activities) {
                String packageName = info.activityInfo.packageName;
                if (!isAllowedPackage(packageName)) {
                    continue;
                }
                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType("text/plain");
                target.putExtra(Intent.EXTRA_TEXT, shareText);
                target.setPackage(packageName);
                // The explicit class pins each entry to the activity that matched, so an app with
                // several SEND activities gets one entry for each.
                target.setClassName(packageName, info.activityInfo.name);
                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CharSequence label = info.loadLabel(packageManager);
                allIntents.add(new LabeledIntent(target, packageName, label, info.activityInfo.icon));
            }
            if (allIntents.isEmpty()) {
                return null;
            }
            // Removing the first entry keeps it from being listed twice; for example, three
            // allowed activities give one main intent and an extras array of two.
            Intent mainIntent = allIntents.remove(0);
            Intent chooserIntent = Intent.createChooser(mainIntent, context.getString(R.string.select_app_to_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[0]));
            return chooserIntent;
        }
        return null;
    }

    public void setAllowedPackages(String[] allowedPackages) {
        this.allowedPackages = allowedPackages;
    }

    /**
     * A null list allows every package, while an empty array allows none, because the loop never
     * matches and false is returned.
     */
    private boolean isAllowedPackage(String packageName) {
        if (allowedPackages != null) {
            for (String allowed : allowedPackages) {
                if (TextUtils.equals(packageName, allowed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
