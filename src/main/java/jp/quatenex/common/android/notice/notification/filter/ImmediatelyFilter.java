/*
 * Filter that passes notifications flagged immediate plus every maintenance and forced-update
 * notice, and logs each one it rejects.
 */
package jp.quatenex.common.android.notice.notification.filter;

import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

public class ImmediatelyFilter implements NotificationFilter{

	@Override
	public boolean accept(Notification notice) {
		NoticeType type = notice.getType();
        // Maintenance and forced-update notices pass even when the immediate flag is false.
        if (notice.isImmediately() || type == NoticeType.maintenance || type == NoticeType.forceupdate) {
            return true;
        }
        
        NotificationUtil.logger.d("filtered by ImmediatelyFilter."+
				" id:"+notice.getId()+" type:"+notice.getType()+" title:"+notice.getTitle());
        return false;
	}

}
