/*
 * Jackson data holder for a list of challenge genres: the outer object's genreList carries a
 * nested ChallengeGenreList, whose genres list is filled from the JSON key "challengeGenres".
 */
package com.naver.linewebtoon.title.genre.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.linewebtoon.common.model.ChallengeGenre;

import java.util.List;

public class ChallengeGenreResult {
    private ChallengeGenreList genreList;

    public ChallengeGenreList getGenreList() {
        return genreList;
    }

    public void setGenreList(ChallengeGenreList genreList) {
        this.genreList = genreList;
    }

    public static class ChallengeGenreList {
        /**
         * The JSON key differs from the Java field name, so the mapping depends on this
         * annotation; renaming the key requires changing only this string.
         */
        @JsonProperty("challengeGenres")
        private List<ChallengeGenre> genres;

        public List<ChallengeGenre> getGenres() {
            return genres;
        }

        public void setGenres(List<ChallengeGenre> genres) {
            this.genres = genres;
        }
    }
}
