/*
 * Two-level bean that mirrors the nesting of the genre list reply, filled through its setters.
 */
package com.naver.linewebtoon.title.genre.model;

import java.util.List;

/**
 * Answer of the genre list call: {"genreList":{"genres":[..]}}.
 */
public class GenreResult {
    private GenreList genreList;

    public GenreList getGenreList() {
        return genreList;
    }

    public void setGenreList(GenreList genreList) {
        this.genreList = genreList;
    }

    public static class GenreList {
        private List<Genre> genres;

        /**
         * Null when the reply has no genres key.
         */
        public List<Genre> getGenres() {
            return genres;
        }

        public void setGenres(List<Genre> genres) {
            this.genres = genres;
        }
    }
}
