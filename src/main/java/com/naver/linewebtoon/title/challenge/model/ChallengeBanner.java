/*
 * Holds a banner's image and link strings and writes them to and reads them from a Parcel, so the
 * object can travel in a Bundle. CREATOR rebuilds it through the package-private Parcel
 * constructor.
 */
package com.naver.linewebtoon.title.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The challenge league banner: an absolute image URL and the link it opens. Parcelable so that a
 * page can keep it in its arguments and saved state.
 */
public class ChallengeBanner implements Parcelable {
	private String imageUrl;
	private String linkUrl;

	public ChallengeBanner() {
	}

	/**
	 * Reads the strings in the same order writeToParcel writes them. Swapping either side would
	 * exchange the image and the link.
	 */
	ChallengeBanner(Parcel src) {
		imageUrl = src.readString();
		linkUrl = src.readString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null string is written as null and read back as null, so a banner with no values
		// survives a round trip.
		dest.writeString(imageUrl);
		dest.writeString(linkUrl);
	}

	public static final Creator<ChallengeBanner> CREATOR = new Creator<ChallengeBanner>() {
		@Override
		public ChallengeBanner createFromParcel(Parcel src) {
			return new ChallengeBanner(src);
		}

		@Override
		public ChallengeBanner[] newArray(int size) {
			return new ChallengeBanner[size];
		}
	};
}
