package com.naver.linewebtoon.common.remote;

/**
 * 로그인이 필요한결
 */
public class LoginRequiredException extends Exception {
}
