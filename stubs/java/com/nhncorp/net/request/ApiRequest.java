// Stand-in for the networking library's request (no served package): made by
// com.nhncorp.net.RequestManager.createRequest, which nothing in the app calls.
package com.nhncorp.net.request;

import android.content.Context;

import com.nhncorp.net.ClientConfig;

import java.util.concurrent.ExecutorService;

public class ApiRequest {

    public ApiRequest(Context context, String path, ClientConfig config, ExecutorService executor, boolean useStub) {
    }
}
