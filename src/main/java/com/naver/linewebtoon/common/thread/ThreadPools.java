/*
 * Provides three fixed-size executors that share one thread factory and are created when the class
 * loads. The threads are named "AsyncTask #n" from one counter shared by all three pools, so
 * numbers keep rising across pools, starting at 1.
 */
package com.naver.linewebtoon.common.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static final Executor defaultPool = Executors.newFixedThreadPool(2, threadFactory);
	/**
	 * A single worker thread, so tasks on this executor run one at a time in submission order.
	 */
	private static final Executor serialPool = Executors.newFixedThreadPool(1, threadFactory);
	private static final Executor backgroundPool = Executors.newFixedThreadPool(2, threadFactory);

	public static Executor defaultExecutor() {
		return defaultPool;
	}

	public static Executor serialExecutor() {
		return serialPool;
	}

	public static Executor backgroundExecutor() {
		return backgroundPool;
	}

}
