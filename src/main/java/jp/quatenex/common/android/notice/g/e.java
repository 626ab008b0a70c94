package jp.quatenex.common.android.notice.g;

import jp.quatenex.common.android.notice.result.ErrorResult;
import jp.quatenex.common.android.notice.result.NoticeResult;

/**
 * A request's result under the facade's short name: b() is the data.
 */
public class e<T> extends NoticeResult<T> {
    public e(T data, ErrorResult error) {
        super(data, error);
    }

    public T b() {
        return getData();
    }
}
