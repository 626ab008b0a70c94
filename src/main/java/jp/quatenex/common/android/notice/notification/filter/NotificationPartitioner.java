/*
 * Splits a list of notifications once, in the constructor, into an ordered visible list and a
 * hidden list. At most one banner and one update-type notice become visible; each rival that loses
 * a selection is appended to the hidden list as the loop meets it. The visible order is update and
 * maintenance notices first, then other types, then pages, with those last two groups each sorted
 * by descending id, and the chosen banner at the end. The getters return the internal lists
 * themselves.
 */
package jp.quatenex.common.android.notice.notification.filter;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.Notification;
import jp.quatenex.common.android.notice.notification.model.NoticeType;

public class NotificationPartitioner {
	private List<Notification> visibleNotices;
	private List<Notification> hiddenNotices;
	
	public NotificationPartitioner(List<Notification> notices){
		visibleNotices = new ArrayList<Notification>();
		hiddenNotices = new ArrayList<Notification>();
		
		partition(notices);
	}
	
	public List<Notification> getVisibleNotices(){
		return visibleNotices;
	}
	
	public List<Notification> getHiddenNotices(){
		return hiddenNotices;
	}
	
	private void partition(List<Notification> notices){
		List<Notification> pages = new ArrayList<Notification>();
		List<Notification> otherNotices = new ArrayList<Notification>();
		
		Notification selectedBanner = null; 
		Notification selectedUpdate = null;
		
		for (Notification noti:notices) {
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
				// Each maintenance notice is inserted at the front, so several of them end up in
				// the reverse of their input order.
				visibleNotices.add(0, noti);
			} else {
				otherNotices.add(noti);
			}
		}
		

		NotificationSorter.sort(otherNotices);
		NotificationSorter.sort(pages);
		
		// The update is placed only after the loop has inserted every maintenance notice, so index
		// 0 holds a maintenance notice whenever the input had one.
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
	 * Keeps the banner with the larger id; on equal ids the banner already held stays and the
	 * newcomer is hidden.
	 */
	private Notification selectBanner(Notification selectedBanner, Notification noti){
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
	
	private Notification selectUpdate(Notification selectedUpdate, Notification noti){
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
	 * Returns true when the new notice should replace the held one: a forced update beats a normal
	 * update whichever arrives first, and between two of the same kind the larger id wins, with
	 * ties going to the new notice.
	 */
	private boolean isPreferredUpdate(Notification selectedUpdate, Notification noti){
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
