package com.naver.linewebtoon.base;

/**
 * Implemented by screens that report whether a refresh may run.
 */
public interface Refreshable {
    /**
     * 새로고침이 가능한지 반환한다
     */
    boolean isRefreshable();
}
