/*
 * Supplies the category and label of the analytics timing hit that TimingHttpStack sends.
 */
package com.naver.linewebtoon.common.volley;

public interface TimingInfo {
    String getCategory();

    String getLabel();
}
