/*
 * Mutable promotion fields kept in one static instance by PromotionManager.
 */
package com.naver.linewebtoon.promote;

class PromotionState {
    long closeTimeMillis;
    String lastVisitDay;
}
