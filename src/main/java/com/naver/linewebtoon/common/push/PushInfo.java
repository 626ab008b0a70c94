/*
 * Read-only push message details consumed by PushNotifier.
 */
package com.naver.linewebtoon.common.push;

public interface PushInfo {
	String getTitle();
	String getContent();
	PushType getType();
	String getNeoId();
	String getWeekday();
	int getTitleNo();
	String getPushType();
}
