// Stand-in for the Weibo SDK's sign-in error (see com.sina.weibo.sdk.auth.AuthInfo).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
