package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.g.e;

/**
 * A request listener under the facade's short name (used for the board's new count).
 */
public interface c_2<T> {
    void a(boolean success, e<T> result);
}
