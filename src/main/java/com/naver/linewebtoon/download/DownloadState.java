/*
 * Job states; DownloadTask sets complete on success, fail on error.
 */
package com.naver.linewebtoon.download;

enum DownloadState {
	wait,
	start,
	complete,
	fail,
}
