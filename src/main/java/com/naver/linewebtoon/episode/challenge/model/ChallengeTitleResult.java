/*
 * Response holder for the challenge title request, wrapping a single ChallengeTitle under
 * titleInfo.
 */
package com.naver.linewebtoon.episode.challenge.model;

import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

public class ChallengeTitleResult {
	private ChallengeTitle titleInfo;

	public ChallengeTitle getTitleInfo() {
		return titleInfo;
	}

	public void setTitleInfo(ChallengeTitle titleInfo) {
		this.titleInfo = titleInfo;
	}
}
