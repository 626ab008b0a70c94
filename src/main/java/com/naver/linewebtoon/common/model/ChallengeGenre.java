/*
 * A Genre subtype for challenge league genres, with its own Parcelable plumbing.
 */
package com.naver.linewebtoon.common.model;

import android.os.Parcel;

import com.naver.linewebtoon.title.genre.model.Genre;

/**
 * A challenge league genre. JSON: {code, name, color}; lists come under "challengeGenres".
 */
public class ChallengeGenre extends Genre {

    public ChallengeGenre() {
    }

    /**
     * Lets Genre read its own fields back from the parcel.
     */
    ChallengeGenre(Parcel in) {
        super(in);
    }

    /**
     * A CREATOR of its own makes unparcelling return a ChallengeGenre rather than a Genre.
     */
    public static final Creator<ChallengeGenre> CREATOR = new Creator<ChallengeGenre>() {
        @Override
        public ChallengeGenre createFromParcel(Parcel in) {
            return new ChallengeGenre(in);
        }

        @Override
        public ChallengeGenre[] newArray(int size) {
            return new ChallengeGenre[size];
        }
    };
}
