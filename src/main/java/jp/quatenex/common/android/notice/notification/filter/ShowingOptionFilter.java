/*
 * Type filter that passes a notification only when its type is in the held list, logging each
 * rejection.
 */
package jp.quatenex.common.android.notice.notification.filter;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

public class ShowingOptionFilter implements NotificationFilter {
	/**
	 * A null list turns filtering off, while an empty list rejects every notice; the list passed
	 * in is kept as given, so later changes to it take effect.
	 */
	public List<NoticeType> types = null;
	
	public ShowingOptionFilter (List<NoticeType> types){
		this.types = types;
	}

	/** Allows no type until types are added with add(type). */
	public ShowingOptionFilter() {
		this(new ArrayList<NoticeType>());
	}

	public void add(NoticeType type) {
		types.add(type);
	}

	@Override
	public boolean accept(Notification notice) {
		if (types == null) {
            return true;
        }
		if (!types.contains(notice.getType())) {
			NotificationUtil.logger.d("filtered by ShowingOptionFilter."+
					" id:"+notice.getId()+" type:"+notice.getType()+" title:"+notice.getTitle());
			return false;
		}
		return true;
	}

}
