/*
 * Checked exception for sharing that keeps the given message text.
 */
package com.naver.linewebtoon.share;

public class ShareException extends Exception {
	private String message;

	public ShareException(String message) {
		this.message = message;
	}

}
