/*
 * Callback the share dialog invokes with the chosen target after a share attempt.
 */
package com.naver.linewebtoon.share;

public interface OnShareListener {

    void onShare(ShareTarget shareTarget);

}
