/*
 * Asynchronous bitmap source keyed by string, with per-key cancel, a loading check and a full
 * reset.
 */
package com.naver.linewebtoon.episode.item.widget;

public interface ImageLoader {
    void setListener(ImageLoadListener listener);

    void request(String key, int width, int height);

    boolean isLoading(String key);

    void cancel(String key);

    void clear();
}
