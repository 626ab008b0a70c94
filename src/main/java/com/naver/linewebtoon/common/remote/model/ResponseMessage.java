/*
 * Wraps every API answer as a code, a message and a typed result. JsonRootName names the outer
 * "message" key; Jackson applies it only when the mapper unwraps root values.
 */
package com.naver.linewebtoon.common.remote.model;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The envelope of every API answer: {"message":{"code":..,"message":..,"result":..}}. A missing
 * result means the call failed, and the code tells why.
 */
@JsonRootName("message")
public class ResponseMessage<T> {

    private String code;
    private String message;
    /**
     * Left null by a failed call, so check it before use and read code for the reason.
     */
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
