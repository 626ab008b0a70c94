/*
 * Sends one click statistic through the NClickStats singleton and waits until the local server's
 * "nclicks" store holds its section.
 */
package com.naver.linewebtoon.common.analytics;

import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.server.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NClickStatsTest {

    @Test
    public void tapReachesTheServersClickCounts() throws Exception {
        // The nanoTime suffix makes the section unique, so an entry left by an earlier test cannot
        // satisfy the wait.
        String section = "test.tap" + System.nanoTime();

        NClickStats.getInstance().send(section);

        TestApplication.waitFor(() -> LocalApiServer.store("nclicks").containsKey(section));
    }
}
