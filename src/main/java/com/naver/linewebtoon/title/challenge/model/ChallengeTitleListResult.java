/*
 * The response wrapper that ChallengeTitleListRequest and ChallengeRoundupRequest parse into; the
 * list sits under titleList.
 */
package com.naver.linewebtoon.title.challenge.model;

public class ChallengeTitleListResult {
	private ChallengeTitleList titleList;

	public ChallengeTitleList getTitleList() {
		return titleList;
	}

	public void setTitleList(ChallengeTitleList titleList) {
		this.titleList = titleList;
	}
}
