/*
 * Host callbacks; both result tabs report every list scroll through onListScrolled.
 */
package com.naver.linewebtoon.search;

public interface SearchPageListener {
    void showPage(int page);

    void onListScrolled();
}
