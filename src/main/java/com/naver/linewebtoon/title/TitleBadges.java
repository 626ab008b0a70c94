/*
 * Picks one badge for a title, checking new, then hot, then best, so a title that is both new and
 * hot gets NEW; a null or unflagged title gets DEFAULT.
 */
package com.naver.linewebtoon.title;

import com.naver.linewebtoon.title.model.Title;

public enum TitleBadges {
	DEFAULT(0), NEW(1), HOT(2), BEST(3);

	private final int value;

	TitleBadges(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static TitleBadges fromTitle(Title title) {
		if (title == null) {
			return DEFAULT;
		}
		
		if (title.isNewTitle()) {
			return NEW;
		}
		
		if (title.isHotTitle()) {
			return HOT;
		}

		if (title.isBestTitle()) {
			return BEST;
		}
		
		return DEFAULT;
	}
}
