/*
 * Runs off the UI thread and blocks for up to 40 seconds on the activity's startup latch, then
 * opens the main screen on the UI thread whether the latch reached zero or timed out.
 */
package com.naver.linewebtoon.splash;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.util.concurrent.TimeUnit;

class CountDownWaiter implements Runnable
{
	final SplashActivity activity;

	CountDownWaiter(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			boolean done = activity.startupLatch.await(40, TimeUnit.SECONDS);
			if (!done) {
				Logger.warn("timeout");
			}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.startMainActivity();
					}
				});
		}
		catch (InterruptedException ex)
		{
			Logger.error(ex);
		}
	}
}
