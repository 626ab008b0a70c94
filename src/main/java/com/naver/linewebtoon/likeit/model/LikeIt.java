/*
 * Carries the like state returned by the server: a Y/N flag, the like count, and a result status
 * code with its message. It has only getter and setter pairs and holds no logic.
 */
package com.naver.linewebtoon.likeit.model;

public class LikeIt {

	private String likeItContentsYn; // Y/N
	private int likeItCount;
	private int resultStatusCode;
	private String resultMessage;
	
	public String getLikeItContentsYn() {
		return likeItContentsYn;
	}
	public void setLikeItContentsYn(String likeItContentsYn) {
		this.likeItContentsYn = likeItContentsYn;
	}
	public int getLikeItCount() {
		return likeItCount;
	}
	public void setLikeItCount(int likeItCount) {
		this.likeItCount = likeItCount;
	}
	public int getResultStatusCode() {
		return resultStatusCode;
	}
	public void setResultStatusCode(int resultStatusCode) {
		this.resultStatusCode = resultStatusCode;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	
}
