package com.naver.linewebtoon.common.remote;

/**
 * 서버 점검
 */
public class MaintenanceException extends Exception {
}
