/*
 * Callback that receives a value with a position and a last position.
 */
package com.naver.linewebtoon.common.widget;

public interface TriConsumer<T> {

    void accept(T view, int position, int lastPosition);

}
