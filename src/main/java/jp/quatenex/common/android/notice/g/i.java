package jp.quatenex.common.android.notice.g;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.notification.filter.ShowingOptionFilter;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

/**
 * The showing option: the notice types the app shows, added one by one with a(type).
 */
public class i extends ShowingOptionFilter {
    public i() {
        super(new ArrayList<NoticeType>());
    }

    public void a(NoticeType type) {
        types.add(type);
    }
}
