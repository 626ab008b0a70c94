/*
 * Pages the daily banner pager forward on its own. Each message 0 moves the fragment's banner
 * pager one page forward and posts itself again after 3000 ms, so the loop keeps going until its
 * messages are removed. restartAutoScroll drops any pending step and resumes counting from a given
 * page.
 */
package com.naver.linewebtoon.title.daily;

import android.os.Handler;
import android.os.Message;

class BannerAutoScrollHandler extends Handler {

	final DailyScheduleFragment fragment;
	private int currentPage = -1;
	
	BannerAutoScrollHandler(DailyScheduleFragment fragment) {
		this.fragment = fragment;
	}
	
	 @Override
     public void handleMessage(Message msg) {
		 // Once the fragment is detached nothing is posted again, so the loop stops.
		 if (!fragment.isAdded())
			 return;
		 
		 switch(msg.what) {
		 	case 0 : {
		 		// advance the banner and schedule the next step
		 		currentPage++;
     	        fragment.bannerPager.setCurrentItem(currentPage, true);
     	        if (currentPage >= fragment.bannerPager.getAdapter().getCount()) {
     	        	currentPage = 0;
     	        }
     	        sendEmptyMessageDelayed(0, 3000);
     	        break;
		 	}
		}
		
   }

	public void restartAutoScroll(final int newPosition) {
		removeMessages(0);
		currentPage = newPosition;
		sendEmptyMessageDelayed(0, 3000);
	}

}
