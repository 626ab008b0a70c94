/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.naver.linewebtoon.episode.item.widget;

public interface ItemMarker {
}
