/*
 * Checked exception that carries only a detail message, with no code.
 */
package com.naver.linewebtoon.common.remote;

@SuppressWarnings("serial")
public class ApiMessageException extends Exception {

    public ApiMessageException(String detailMessage) {
        super(detailMessage);
    }
}
