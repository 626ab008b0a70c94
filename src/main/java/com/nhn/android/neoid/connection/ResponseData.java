/*
 * Mutable record of one HTTP call. The URL is fixed at construction. Afterwards either
 * setResponseData fills in the code, the body and the status from a reply, or setStatus is called
 * on its own, which leaves code at 0 and content null.
 */
package com.nhn.android.neoid.connection;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * The outcome of one HTTP request: its status, HTTP code and body.
 */
public class ResponseData {

    /**
     * Only setResponseData sets SUCCESS, and only for HTTP 200; every other reply it reads becomes
     * FAIL, and the remaining values can be set only through setStatus.
     */
    public enum ResponseDataStat {
        SUCCESS, BUSY, URL_ERROR, CONNECTION_TIMEOUT, NO_PEER_CERTIFICATE, CONNECTION_FAIL, FAIL, CANCEL
    }

    public String url;
    public String content;
    /** HTTP status code, 0 when no reply came. */
    public int code;
    public ResponseDataStat stat;

    public ResponseData(String url) {
        this.url = url;
    }

    /** The message only explains the status to a reader of the call; it is not kept. */
    public void setStatus(ResponseDataStat stat, String message) {
        this.stat = stat;
    }

    /**
     * Reads the reply's code and body. Only HTTP 200 counts as SUCCESS; the code of any other
     * reply is kept for the caller.
     */
    public void setResponseData(HttpResponse response, List cookies) throws IOException {
        code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // A reply without an entity leaves content null. Otherwise the body is decoded as UTF-8,
        // which consumes the entity. For example, a 404 gives code 404 and FAIL, with the error
        // page kept in content.
        content = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        setStatus(code == HttpStatus.SC_OK ? ResponseDataStat.SUCCESS : ResponseDataStat.FAIL, response.getStatusLine().getReasonPhrase());
    }
}
