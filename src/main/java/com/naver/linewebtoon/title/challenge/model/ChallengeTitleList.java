/*
 * Holds the challenge titles of one response page, as a single list.
 */
package com.naver.linewebtoon.title.challenge.model;

import java.util.List;

public class ChallengeTitleList {
	private List<ChallengeTitle> titles;

	public List<ChallengeTitle> getTitles() {
		return titles;
	}

	public void setTitles(List<ChallengeTitle> titles) {
		this.titles = titles;
	}
}
