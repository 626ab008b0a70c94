/*
 * Derives a display status from a title: termination beats rest, and rest beats update, so a
 * resting title that also updated is REST. A null title gives NORMAL.
 */
package com.naver.linewebtoon.title;

import com.naver.linewebtoon.title.model.Title;

public enum TitleStatus {
	NORMAL(0),
	UPDATE(2),
	REST(3),
	COMPLETED(4);

	private final int value;

	TitleStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static TitleStatus fromTitle(Title title) {
		if (title == null) {
			return NORMAL;
		}
		if ("TERMINATION".equals(title.getRestTerminationStatus())) {
			return COMPLETED;
		}
		if ("REST".equals(title.getRestTerminationStatus())) {
			return REST;
		}
		if (title.isUpdated()) {
			return UPDATE;
		}
		return NORMAL;
	}
}
