package com.naver.linewebtoon.episode.list.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Per-episode like state from the realtime episode list response.
 */
public class RealtimeData {

	private int episodeNo;
	private int likeitCount;
	private boolean likeit;
	
	public RealtimeData() {
	}
	
	public int getEpisodeNo() {
		return episodeNo;
	}
	public void setEpisodeNo(int episodeNo) {
		this.episodeNo = episodeNo;
	}
	public int getLikeitCount() {
		return likeitCount;
	}
	public void setLikeitCount(int likeitCount) {
		this.likeitCount = likeitCount;
	}

	public boolean isLikeit() {
		return likeit;
	}

	public void setLikeit(boolean likeit) {
		this.likeit = likeit;
	}

	/**
	 * Models the result of a episode list request with realtime data. It contains 
	 * the realtime data of the retrieved episodes.
	 * 
	 */
	public static class EpisodeListRealTime {

	    /**
	     * The JSON array is named "episode" but is exposed as dataSet.
	     */
	    @JsonProperty("episode")
		private List<RealtimeData> dataSet;

		public List<RealtimeData> getDataSet() {
			return dataSet;
		}

		public void setDataSet(List<RealtimeData> dataSet) {
			this.dataSet = dataSet;
		}
	    
	}

	/** The result wrapper of the realtime episode list. */
	public static class ResultWrapper {

	    /**
	     * Filled from the "episodeListRealtime" key through its getter and setter. It stays null
	     * if the key is absent.
	     */
	    private EpisodeListRealTime episodeListRealtime;

		public EpisodeListRealTime getEpisodeListRealtime() {
			return episodeListRealtime;
		}

		public void setEpisodeListRealtime(EpisodeListRealTime episodeListRealtime) {
			this.episodeListRealtime = episodeListRealtime;
		}

	}
	
}
