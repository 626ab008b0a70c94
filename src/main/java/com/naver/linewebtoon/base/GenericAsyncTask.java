/*
 * Runs runInBackground on the worker thread and catches any exception into error. Then, on the
 * main thread, onPostExecute sends the outcome to onResult or onError.
 */
package com.naver.linewebtoon.base;

import android.os.AsyncTask;

import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * AsyncTask whose background work may throw. The result goes to onResult on the main thread; an
 * exception goes to onError instead, which logs it.
 */
public abstract class GenericAsyncTask<P, R> extends AsyncTask<P, Void, R> {

    /**
     * Written on the worker thread and read in onPostExecute. A null result alone can't signal
     * failure, since runInBackground may itself return null.
     */
    private Exception error;

    protected abstract R runInBackground(P... params) throws Exception;

    protected void onResult(R result) {
    }

    protected void onError(Exception e) {
        Logger.error(e);
    }

    @Override
    protected R doInBackground(P... params) {
        try {
            return runInBackground(params);
        } catch (Exception e) {
            error = e;
            // This null still reaches onPostExecute, which checks error before using the result.
            return null;
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (error == null) {
            onResult(result);
        } else {
            onError(error);
        }
    }
}
