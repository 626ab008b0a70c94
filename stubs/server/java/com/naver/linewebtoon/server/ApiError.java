package com.naver.linewebtoon.server;

/**
 * Thrown by a handler to answer with an envelope that holds no result: code 1001 asks the app to
 * log in, 2002/2003/9999 mean maintenance, any other code is an error with its message.
 */
public class ApiError extends Exception {

    final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
