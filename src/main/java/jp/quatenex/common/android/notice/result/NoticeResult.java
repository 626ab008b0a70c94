/*
 * Carries data or an error in one immutable object; the constructor checks nothing, so a listener
 * tells success from failure by which one is set.
 */
package jp.quatenex.common.android.notice.result;

/**
 * What a request hands its listener: the data on success, the error otherwise.
 */
public class NoticeResult<T> {
    private final T data;
    private final ErrorResult error;

    public NoticeResult(T data, ErrorResult error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public ErrorResult getError() {
        return error;
    }
}
