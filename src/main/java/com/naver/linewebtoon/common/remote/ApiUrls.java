/*
 * Builds server URLs from string resources found by each id's entry name. init must run first,
 * since getUrl needs the stored context and host.
 */
package com.naver.linewebtoon.common.remote;

import android.content.Context;
import android.content.res.Resources;

import com.navee.linewebtoon.R;

import java.util.Arrays;

/**
 * URLs of the app's servers, one per id (R.id.api_*, url_*, urls_*). Each template is the string
 * resource of the same name. A template that starts with "/" is a path on the API host; any other
 * is a whole URL.
 */
public class ApiUrls {

    /**
     * The context from init, used by getUrl for every resource lookup.
     */
    private static Context context;
    private static String apiHost;

    /**
     * Runs while ApplicationProperties is being built, so the host is read here directly.
     */
    public static void init(Context context) {
        ApiUrls.context = context;
        apiHost = "http://" + context.getString(R.string.api_host_default);
    }

    /**
     * The arguments fill the template's %s places in order. Places left without an argument stay
     * empty, e.g. an optional "&episodeNo=3" the caller may leave out.
     */
    public static String getUrl(int id, Object... args) {
        Resources resources = context.getResources();
        String name = resources.getResourceEntryName(id);
        // The id's entry name also names the string, so R.id.api_x reads R.string.api_x. A missing
        // string makes getString throw.
        String template = resources.getString(resources.getIdentifier(name, "string", context.getPackageName()));
        // Example: template "/a?b=%s%s" with one argument 7. The split, with -1 so trailing
        // empties stay, gives 3 pieces, which is 2 places. copyOf pads to [7, null], fill turns
        // that into [7, ""], and the result is apiHost + "/a?b=7".
        int places = template.split("%s", -1).length - 1;
        // When there are more arguments than places, all are kept and format ignores the extras.
        Object[] values = Arrays.copyOf(args, Math.max(places, args.length));
        Arrays.fill(values, args.length, values.length, "");
        String url = String.format(template, values);
        return url.startsWith("/") ? apiHost + url : url;
    }
}
