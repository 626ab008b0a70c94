// Stand-in for the Weibo SDK's sign-in listener (see com.sina.weibo.sdk.auth.AuthInfo): cancelled,
// failed, or complete with the values of the sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onCancel();

    void onWeiboException(WeiboException error);

    void onComplete(Bundle values);
}
