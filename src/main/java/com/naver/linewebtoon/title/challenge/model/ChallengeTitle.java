/*
 * A challenge-series title that adds a genre color string and a ChallengeGenre to the TitleBase
 * fields, and passes them through an Android Parcel. The Parcel constructor reads the base fields
 * first, then genreColor, then genreInfo. writeToParcel writes super's fields first and then the
 * same two extras, so the read and write orders must stay in step.
 */
package com.naver.linewebtoon.title.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.naver.linewebtoon.common.model.ChallengeGenre;
import com.naver.linewebtoon.title.model.TitleBase;

import java.util.Date;

public class ChallengeTitle extends TitleBase {

	@Override
	public String toString() {
		return "ChellengeTitle. titleNo : " + getTitleNo() + ", titleName : " + getTitleName();
	}

	/**
	 * Html.fromHtml turns HTML markup and entities into plain text before storing. The Parcel
	 * constructor also calls this setter, so a name is decoded again when it is read back.
	 */
	@Override
	public void setTitleName(String titleName) {
		super.setTitleName(Html.fromHtml(titleName).toString());
	}

	private String genreColor;
	private ChallengeGenre genreInfo;

	public String getGenreColor() {
		return genreColor;
	}

	public void setGenreColor(String genreColor) {
		this.genreColor = genreColor;
	}

	public ChallengeGenre getGenreInfo() {
		return genreInfo;
	}

	public void setGenreInfo(ChallengeGenre genreInfo) {
		this.genreInfo = genreInfo;
	}

	public static final Parcelable.Creator<ChallengeTitle> CREATOR = new Parcelable.Creator<ChallengeTitle>() {
		@Override
		public ChallengeTitle createFromParcel(Parcel source) {
			return new ChallengeTitle(source);
		}

		@Override
		public ChallengeTitle[] newArray(int size) {
			return new ChallengeTitle[size];
		}
	};

	public ChallengeTitle() {
		super();
	}

	/**
	 * Reads must follow exactly the order in which super.writeToParcel wrote the base fields; one
	 * step out of order shifts every later value.
	 */
	public ChallengeTitle(Parcel src) {
		setTitleNo(src.readInt());
		setTitleName(src.readString());
		setThumbnail(src.readString());
		setWritingAuthorName(src.readString());
		setStarScoreAverage(src.readFloat());
		setMana(src.readInt());
		// The long is taken as epoch milliseconds for the Date.
		setLastEpisodeRegisterYmdt(new Date(src.readLong()));
		setRepresentGenre(src.readString());
		// Booleans travel as ints: only 1 becomes true, and any other value becomes false.
		setNewTitle(src.readInt() == 1 ? true : false);
		setBestTitle(src.readInt() == 1 ? true : false);
		setHotTitle(src.readInt() == 1 ? true : false);
		setRegisterYmdt(src.readString());
		setTotalServiceEpisodeCount(src.readInt());

		genreColor = src.readString();
		// The class's own loader is passed so that the Parcel can find ChallengeGenre when
		// rebuilding it.
		genreInfo = (ChallengeGenre) src.readParcelable(ChallengeTitle.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.genreColor);
		dest.writeParcelable(this.genreInfo, 0);
	}
}
