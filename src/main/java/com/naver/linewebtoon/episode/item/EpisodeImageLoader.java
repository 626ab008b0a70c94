/*
 * Loads episode images by URL on the background thread pool and keeps one BitmapLoadTask per URL,
 * so a URL with a pending task is not requested again. Results go to a single ImageLoadListener,
 * which must be set before request is called. The static helpers size the decode: one picks the
 * output width for a target box, the other a power-of-two sample size.
 */
package com.naver.linewebtoon.episode.item;

import android.graphics.Bitmap;

import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.episode.item.widget.ImageLoadListener;
import com.naver.linewebtoon.episode.item.widget.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class EpisodeImageLoader implements ImageLoader {

	static Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1,
			Bitmap.Config.RGB_565);

	ImageLoadListener listener;

	Map<String, BitmapLoadTask> pendingTasks = new HashMap<String, BitmapLoadTask>();

	@Override
	public void request(String url, int targetWidth, int targetHeight) {

		if (pendingTasks.containsKey(url)) {
			return;
		}

		Bitmap bitmap = ImageCacheManager.getInstance().getBitmap(url);
		// A cache hit is reported at once, but a load task is still started for the URL.
		if (bitmap != null) {
			listener.onImageLoaded(url, bitmap);
		}

		BitmapLoadTask task = new BitmapLoadTask(this, url, targetWidth,
				targetHeight);
		pendingTasks.put(url, task);
		task.executeOnExecutor(ThreadPools.backgroundExecutor(), url);
	}

	@Override
	public boolean isLoading(String url) {
		return pendingTasks.containsKey(url);
	}

	@Override
	public void cancel(String url) {
		BitmapLoadTask task = pendingTasks.get(url);
		if (task != null) {
			task.cancel(true);
			pendingTasks.remove(url);
		}
	}

	@Override
	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void clear() {
		// This only forgets the tasks and does not cancel them, unlike cancel(url).
		pendingTasks.clear();
	}

	static int calculateTargetWidth(int targetWidth, int targetHeight,
			int imgWidth, int imgHeight) {

		int res = targetWidth;

		// Zero means unconstrained: for an 800x1600 image, target 0x400 gives 200, target 600x0
		// gives 600, and for 600x400 the height limits the fit, giving 400 / 2.0 = 200.
		if (targetWidth == 0 && targetHeight == 0) {
			// original
			res = imgWidth;
		} else if (targetWidth == 0) {
			// keep ratio w
			res = (int) (((double) targetHeight / imgHeight) * imgWidth);
		} else if (targetHeight == 0) {
			// keep ratio h
		} else {
			// keep ratio fit
			double targetRatio = (double) imgHeight / imgWidth;
			if (targetWidth * targetRatio > targetHeight) {
				res = (int) (targetHeight / targetRatio);
			}
		}

		return res;
	}

	static int calculateInSampleSize(final int inputWidth,
			final int inputHeight, final int outputWidth, final int outputHeight) {

		// Largest power of two not above the smaller ratio: 1000x2000 scaled to 300x400 gives
		// min(3.33, 5) = 3.33, so 2; any ratio below 2 gives 1.
		double realInSampleSize = Math.min((double) inputWidth / outputWidth,
				(double) inputHeight / outputHeight);

		float inSampleSize = 1;
		while (inSampleSize * 2 <= realInSampleSize) {
			inSampleSize *= 2;
		}
		return (int) inSampleSize;
	}

}
