// Stand-in for the Weibo SDK's sign-in listener (see com.sina.weibo.sdk.a.b): cancelled, failed,
// or complete with the values of the sign-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.b.c;

public interface d {

    void a();

    void a(c error);

    void a(Bundle values);
}
