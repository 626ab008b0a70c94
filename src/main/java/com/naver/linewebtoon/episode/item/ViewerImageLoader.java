/*
 * Adapts the shared Volley image loader to the viewer's ImageLoader interface. request starts a
 * load and records its container under the url. ImageLoadListener removes that entry when the load
 * ends and passes any bitmap to the listener set with setListener. isLoading is true while a url's
 * entry exists, and cancel removes one entry and cancels its request.
 */
package com.naver.linewebtoon.episode.item;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.episode.item.widget.ImageLoader;

public class ViewerImageLoader implements ImageLoader {
	/**
	 * In-flight loads keyed by url. A second request for the same url replaces the earlier
	 * container.
	 */
	Map<String, ImageContainer> imageRequests = new HashMap<>();
	com.naver.linewebtoon.episode.item.widget.ImageLoadListener listener;

	@Override
	public void request(String url, int width, int height) {
		Logger.debug("Request Image : %s", url);
		ImageContainer request = ImageCacheManager.getInstance().getVolleyImageLoader()
				.get(url, new ImageLoadListener(this, url),
						width, height);
		imageRequests.put(url, request);
	}

	@Override
	public boolean isLoading(String url) {
		return imageRequests.containsKey(url);
	}

	@Override
	public void setListener(com.naver.linewebtoon.episode.item.widget.ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void clear() {
		// Only forgets the entries and cancels nothing, so those loads can still reach the
		// listener.
		imageRequests.clear();
	}

	@Override
	public void cancel(String url) {
		ImageContainer request = imageRequests.get(url);
		if (request != null) {
			imageRequests.remove(url);
			request.cancelRequest();
		}
	}
}
