/*
 * Two-method contract implemented by the share handlers in this package.
 */
package com.naver.linewebtoon.share;

public interface ShareHandler {

    boolean share();

    void openMarket();

}
