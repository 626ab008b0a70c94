/*
 * Checked exception for an API failure that can keep the server's result code for callers to read
 * through getCode.
 */
package com.naver.linewebtoon.common.remote;

@SuppressWarnings("serial")
public class ApiErrorException extends Exception {

    private String code;

    public ApiErrorException(String code, String message) {
        // With code "4000" and message "Bad input" the exception message becomes "Bad
        // input(4000)".
        super(message + "(" + code + ")");
        this.code = code;
    }

    /**
     * This constructor leaves code null, so getCode returns null.
     */
    public ApiErrorException(String detailMessage) {
        super(detailMessage);
    }

    public String getCode() {
        return code;
    }
}
