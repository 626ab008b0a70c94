/*
 * Two nested holders mirror the two JSON levels. A parser fills ResultWrapper, then its
 * GenreTabList, whose list holds the tabs in the order they were set.
 */
package com.naver.linewebtoon.title.challenge.model;

import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.List;

/**
 * Answer of the challenge genre tabs call: {"genreTabList":{"genreTabs":[{code,name,color}]}},
 * the "ALL" tab included.
 */
public class GenreTabResult {

	/**
	 * Outer level of the answer; getGenreTabList returns null until a list has been set.
	 */
	public static class ResultWrapper {
		private GenreTabList genreTabList;

		public GenreTabList getGenreTabList() {
			return genreTabList;
		}

		public void setGenreTabList(GenreTabList genreTabList) {
			this.genreTabList = genreTabList;
		}
	}

	public static class GenreTabList {
		/**
		 * Each element is a Genre. The getter returns the stored list itself, not a copy.
		 */
		private List<Genre> genreTabs;

		public List<Genre> getGenreTabs() {
			return genreTabs;
		}

		public void setGenreTabs(List<Genre> genreTabs) {
			this.genreTabs = genreTabs;
		}
	}
}
