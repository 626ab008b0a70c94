/*
 * Owns one client config and one small thread pool, and hands both to every ApiRequest it creates,
 * so all requests from one manager share the same config and executor.
 */
package com.nhncorp.net;

import android.content.Context;

import com.nhncorp.net.request.ApiRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestManager {

	private Context context;
	private ClientConfig config;
	private ExecutorService executor;

	public RequestManager(Context context, String action) {
		this.context = context;
		config = new ClientConfig(action, this.context);
		executor = createThreadPool();
	}

	public ApiRequest createRequest(String path, boolean useStub) {
		return new ApiRequest(context, path, config, executor, useStub);
	}

	/**
	 * Description : 요청을 담당할 쓰레드풀 생성
	 */
	protected ThreadPoolExecutor createThreadPool() {
		// Core and max are equal, so the pool stays at two threads and the zero keep-alive has no
		// effect.
		int nCoreThreads = 2;
		int nMaxThreads = 2;

		// With both threads busy and four tasks queued, a fifth submission evicts the oldest
		// queued task instead of being rejected.
		ThreadPoolExecutor.DiscardOldestPolicy threadPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(
				4);

		return new ThreadPoolExecutor(
				nCoreThreads, nMaxThreads, 0, TimeUnit.SECONDS, queue,
				threadPolicy);
	}
}
