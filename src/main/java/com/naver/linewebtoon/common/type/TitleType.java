/*
 * Two kinds of title; the database migrations store the WEBTOON name as titleType text.
 */
package com.naver.linewebtoon.common.type;

public enum TitleType {
    WEBTOON,
    CHALLENGE
}
