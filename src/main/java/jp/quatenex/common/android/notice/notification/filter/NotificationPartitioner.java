package jp.quatenex.common.android.notice.notification.filter;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.Notification2;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

/**
 * Splits notices into an ordered visible list and a hidden list. The hidden list holds the banners
 * and updates that lost to another notice of their kind. Visible order is maintenance notices and
 * the chosen update first, then other types by descending id, then pages by descending id, then at
 * most one banner last.
 */
public class NotificationPartitioner {
	private List<Notification2> visibleNotices;
	private List<Notification2> hiddenNotices;
	
	public NotificationPartitioner(List<Notification2> notices){
		visibleNotices = new ArrayList<Notification2>();
		hiddenNotices = new ArrayList<Notification2>();
		
		partition(notices);
	}
	
	public List<Notification2> getVisibleNotices(){
		return visibleNotices;
	}
	
	public List<Notification2> getHiddenNotices(){
		return hiddenNotices;
	}
	
	private void partition(List<Notification2> notices){
		List<Notification2> pages = new ArrayList<Notification2>();
		List<Notification2> otherNotices = new ArrayList<Notification2>();
		
		Notification2 selectedBanner = null; 
		Notification2 selectedUpdate = null;
		
		// notices must not be null.
		for (Notification2 noti:notices) {
			if (noti.getType() == NoticeType.page) {
				pages.add(noti);
			} 
			else if (noti.getType() == NoticeType.banner) {
				selectedBanner = selectBanner(selectedBanner, noti);
			}
			else if (noti.getType() == NoticeType.update || noti.getType() == NoticeType.forceupdate) {
				selectedUpdate = selectUpdate(selectedUpdate, noti);
			}
			else if (noti.getType() == NoticeType.maintenance) {
				// Each maintenance notice is pushed to the front, so several of them end up in
				// reverse input order.
				visibleNotices.add(0, noti);
			} else {
				otherNotices.add(noti);
			}
		}
		

		NotificationSorter.sort(otherNotices);
		NotificationSorter.sort(pages);
		
		// The update is placed only after all maintenance notices are in, so the index-0 check
		// sees the final front entry. Only that first slot is checked: with two maintenance
		// notices, a normal update lands between them.
		if(selectedUpdate != null){
			// a normal update follows a leading maintenance notice, a forced update goes first
			if (visibleNotices.size() > 0 && visibleNotices.get(0).getType() == NoticeType.maintenance
					&& selectedUpdate.getType() != NoticeType.forceupdate) {
				visibleNotices.add(1, selectedUpdate);
			} else {
				visibleNotices.add(0, selectedUpdate);
			}
		}
		
		visibleNotices.addAll(otherNotices);
		visibleNotices.addAll(pages);
		if (selectedBanner != null) {
			visibleNotices.add(selectedBanner);
		}
	}
	
	/**
	 * Keeps the banner with the larger id and hides the other. On equal ids the banner already
	 * selected stays.
	 */
	private Notification2 selectBanner(Notification2 selectedBanner, Notification2 noti){
		if (selectedBanner != null) {
			if (selectedBanner.getId() < noti.getId()) {
				hiddenNotices.add(selectedBanner);
			} else {
				hiddenNotices.add(noti);
				noti = selectedBanner;
			}
		}      
		return noti;
	}
	
	private Notification2 selectUpdate(Notification2 selectedUpdate, Notification2 noti){
		if (selectedUpdate != null) {
			if(isPreferredUpdate(selectedUpdate, noti)){
				hiddenNotices.add(selectedUpdate);
			}
			else{
				hiddenNotices.add(noti);
				noti = selectedUpdate;
			}			
		}
		return noti;
	}
	
	/**
	 * Returns true when noti should replace selectedUpdate. A forceupdate beats an update
	 * regardless of id. Between two notices of the same kind the larger id wins, and an equal id
	 * replaces the selected one.
	 */
	private boolean isPreferredUpdate(Notification2 selectedUpdate, Notification2 noti){
		/*
		 * selected forceupdate. new noti forceupdate -> max id
		 * selected forceupdate. new noti update -> select forceupdate
		 * selected update. new noti forceupdate -> select forceupdate
		 * selected update. new noti update -> max id
		 */
		if(selectedUpdate.getType() == NoticeType.forceupdate 
				|| noti.getType() != NoticeType.forceupdate){
			if(selectedUpdate.getType() == NoticeType.forceupdate 
					&& noti.getType() != NoticeType.forceupdate){
				return false;
			}
			/*
			 * selected forceupdate. new noti forceupdate -> max id
			 * selected update. new noti update -> max id
			 */
			if(noti.getId() < selectedUpdate.getId()){
				return false;
			}
			return true;
		}
		return true;
	}
}
