/*
 * Volley callback for one image load started by ViewerImageLoader, identified by its url. Both
 * outcomes remove the url from the loader's in-flight map, which turns isLoading false for it.
 * Only a response that carries a bitmap is forwarded to the loader's listener.
 */
package com.naver.linewebtoon.episode.item;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.naver.linewebtoon.common.util.Preconditions;

class ImageLoadListener implements ImageLoader.ImageListener {
  final ViewerImageLoader owner;
  final String url;

  ImageLoadListener(ViewerImageLoader owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override public void onErrorResponse(VolleyError error) {
    owner.imageRequests.remove(url);
  }

  @Override public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
    // The loader's listener has to be set through setListener before any response arrives.
    Preconditions.checkNotNull(owner.listener, "ViewerImageLoader");
    owner.imageRequests.remove(url);
    // Volley can call back with a null bitmap while a fetch is still pending, so only a non-null
    // bitmap is passed on.
    if (container.getBitmap() != null) {
      owner.listener.onImageLoaded(url, container.getBitmap());
    }
  }
}
