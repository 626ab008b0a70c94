/*
 * Builds push details from an Android intent's string and int extras, with the display content
 * supplied separately by the caller. A missing weekday falls back to today's weekday and a missing
 * title number to 0.
 */
package com.naver.linewebtoon.common.push;

import android.content.Intent;

import com.naver.linewebtoon.common.type.Weekday;

import java.util.Calendar;

public class IntentPushInfo implements PushInfo {
	private String title;
	private String content;
	private String weekday;
	private String pushType;
	private PushType type;
	private int titleNo;

	public IntentPushInfo(Intent intent, String content) {
		parseIntent(intent);
		this.content = content;
	}

	private void parseIntent(Intent intent) {
		pushType = intent.getStringExtra("pushType");
		// A missing pushType extra gives null, which PushType.parse turns into UNSUPPORT.
		type = PushType.parse(pushType);
		title = intent.getStringExtra("title");
		weekday = intent.getStringExtra("weekday");
		if (weekday == null) {
			// The Calendar day of week is mapped to a Weekday constant and stored by name.
			weekday = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).name();
		}
		titleNo = intent.getIntExtra("titleNo", 0);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public PushType getType() {
		return type;
	}

	@Override
	public String getNeoId() {
		// Always null, so showNotification drops an UPDATE push built from an intent, since it
		// requires a non-empty neo id.
		return null;
	}

	@Override
	public String getWeekday() {
		return weekday;
	}

	@Override
	public int getTitleNo() {
		return titleNo;
	}

	@Override
	public String getPushType() {
		return pushType;
	}
}
