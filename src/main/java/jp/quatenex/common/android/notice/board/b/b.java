package jp.quatenex.common.android.notice.board.b;

import jp.quatenex.common.android.notice.board.model.NewCount;

/**
 * The new count under the facade's short name: a() is the count.
 */
public class b extends NewCount {
    public int a() {
        return getCount();
    }
}
