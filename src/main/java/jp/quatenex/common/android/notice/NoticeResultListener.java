/*
 * Generic callback for one request. In NoticeClient, success is true exactly when the result holds
 * data; otherwise the result carries an ErrorResult.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.result.NoticeResult;

/**
 * Receives the result of a notice request on the main thread.
 */
public interface NoticeResultListener<T> {
    void onResult(boolean success, NoticeResult<T> result);
}
