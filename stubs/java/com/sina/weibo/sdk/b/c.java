// Stand-in for the Weibo SDK's sign-in error (see com.sina.weibo.sdk.a.b).
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
