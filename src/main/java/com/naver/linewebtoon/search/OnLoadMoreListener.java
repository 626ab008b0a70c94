/*
 * Host callback the challenge tab uses to fetch the next block.
 */
package com.naver.linewebtoon.search;

public interface OnLoadMoreListener {
    void onLoadMore(int startIndex);
}
