package com.naver.linewebtoon.episode;

/**
 * Listener with one callback that the host implements.
 */
public interface ReportHelpListener {

    /**
     * 도움말화면을 표시하도록 한다.
     */
    void openHelp();
}
