/*
 * Wraps the single banner of the answer; the getter returns null until a banner has been set.
 */
package com.naver.linewebtoon.title.challenge.model;

/**
 * Answer of the challenge banner call: {"banner":{"imageUrl":..,"linkUrl":..}}.
 */
public class ChallengeBannerResult {
	private ChallengeBanner banner;

	public ChallengeBanner getBanner() {
		return banner;
	}

	public void setBanner(ChallengeBanner banner) {
		this.banner = banner;
	}
}
