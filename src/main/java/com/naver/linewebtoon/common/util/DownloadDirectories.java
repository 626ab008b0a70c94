/*
 * Locates and deletes downloaded titles and episodes by title and episode number.
 */
package com.naver.linewebtoon.common.util;

import android.content.Context;

import java.io.File;

/**
 * Downloaded episodes live in the app's files under download/<titleNo>/<episodeNo>/.
 */
public final class DownloadDirectories {

    private DownloadDirectories() {
    }

    public static File getTitleDirectory(Context context, int titleNo) {
        // Built on getFilesDir, so it lasts until deleted here or until the app's data is cleared.
        return new File(new File(context.getFilesDir(), "download"), String.valueOf(titleNo));
    }

    public static void deleteTitleDirectory(Context context, int titleNo) {
        delete(getTitleDirectory(context, titleNo));
    }

    public static void deleteEpisode(Context context, int titleNo, int episodeNo) {
        delete(new File(getTitleDirectory(context, titleNo), String.valueOf(episodeNo)));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion at
        // leaves.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone because File.delete removes only empty directories. Its
        // boolean result is not checked.
        file.delete();
    }
}
