/*
 * Checks the order of precedence in TitleStatus.fromTitle on one title: a just-registered episode
 * gives UPDATE, a REST or TERMINATION status overrides it, and with no status an episode 25 hours
 * old gives NORMAL.
 */
package com.naver.linewebtoon.title;

import static org.junit.Assert.assertEquals;

import com.naver.linewebtoon.title.model.Title;

import java.util.Date;

import org.junit.Test;

public class TitleStatusTest {

    @Test
    public void completedAndRestOutrankAFreshEpisode() {
        Title title = new Title();
        title.setLastEpisodeRegisterYmdt(new Date());
        assertEquals(TitleStatus.UPDATE, TitleStatus.fromTitle(title));
        title.setRestTerminationStatus("REST");
        assertEquals(TitleStatus.REST, TitleStatus.fromTitle(title));
        title.setRestTerminationStatus("TERMINATION");
        assertEquals(TitleStatus.COMPLETED, TitleStatus.fromTitle(title));
        title.setRestTerminationStatus(null);
        // 25 * 3600 * 1000L is 90,000,000 ms, and the L keeps the product a long.
        title.setLastEpisodeRegisterYmdt(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        assertEquals(TitleStatus.NORMAL, TitleStatus.fromTitle(title));
    }
}
