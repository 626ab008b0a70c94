/*
 * Decodes an episode image from local storage off the main thread and delivers it to the owning
 * EpisodeImageLoader's listener, also storing it in the shared image cache. Only URLs containing
 * "file:" are read; every other URL, and any failed read or decode, yields the placeholder bitmap.
 * Whether the task is delivered or cancelled, it removes its URL from the loader's pending tasks
 * and notifies the listener.
 */
package com.naver.linewebtoon.episode.item;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.FileUtil;
import com.naver.linewebtoon.common.volley.ImageCacheManager;

import java.io.File;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final EpisodeImageLoader loader;
    private int height;
    private int width;
    /**
     * Source to decode and the key used for the loader's pending tasks, the listener callback and
     * the image cache.
     */
    private final String imageUrl;

    public BitmapLoadTask(EpisodeImageLoader loader, String imageUrl, int width, int height) {
        this.loader = loader;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return decodeBitmap(urls);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    protected Bitmap decodeBitmap(String... urls) {
        Bitmap bitmap = null;
        Options options = new Options();
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of the alpha channel.
        options.inPreferredConfig = Config.RGB_565;
        if (this.imageUrl.contains("file:")) {
            if (isCancelled()) {
                return bitmap;
            }
            try {
                // Takes everything after the first "file:", so "file:/sdcard/a.jpg" gives the path
                // "/sdcard/a.jpg".
                String path = this.imageUrl.substring(this.imageUrl.indexOf("file:") + "file:".length());
                Logger.debug("Retrieved item from SD card : %s", path);
                byte[] bytes = FileUtil.readBytes(new File(path));
                // First pass only reads the image bounds to pick a sample size
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int targetWidth = EpisodeImageLoader.calculateTargetWidth(this.width, this.height, outWidth, outHeight);
                // The target height comes from the same helper with each width and height pair
                // swapped, so both sides are derived by one rule.
                int targetHeight = EpisodeImageLoader.calculateTargetWidth(this.height, this.width, outHeight, outWidth);
                options.inJustDecodeBounds = false;
                options.inSampleSize = EpisodeImageLoader.calculateInSampleSize(outWidth, outHeight, targetWidth, targetHeight);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        if (bitmap == null) {
            bitmap = EpisodeImageLoader.PLACEHOLDER_BITMAP;
        }
        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        this.loader.pendingTasks.remove(this.imageUrl);
        this.loader.listener.onImageLoaded(this.imageUrl, bitmap);
        if (bitmap != null) {
            // decodeBitmap substitutes the placeholder for a null result, so a failed decode is
            // stored in the cache under this URL as the placeholder.
            ImageCacheManager.getInstance().putBitmap(this.imageUrl, bitmap);
        }
    }

    @Override
    protected void onCancelled() {
        this.loader.pendingTasks.remove(this.imageUrl);
        // A cancelled load is still reported, with a null bitmap, so the listener learns that the
        // request has ended.
        this.loader.listener.onImageLoaded(this.imageUrl, null);
    }
}
