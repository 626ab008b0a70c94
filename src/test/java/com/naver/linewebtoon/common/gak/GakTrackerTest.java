/*
 * Tests the tracker that appends events as lines to a file under gak_repo and uploads them when
 * its periodic trigger fires. setUp initialises the tracker and locates its file. Each test adds
 * events through the singleton, waits until they are written, then waits for a trigger and checks
 * the file and the server's "gakLog" store. One test makes the upload fail in order to check
 * pruning by age. Another adds an event while an upload's answer is still pending.
 */
package com.naver.linewebtoon.common.gak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.Offline;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.gak.event.LogEvent;
import com.naver.linewebtoon.server.LocalApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage logs as the app start sets them up: stored in a file, uploaded by the periodic trigger. */
@RunWith(RobolectricTestRunner.class)
public class GakTrackerTest {

    /**
     * Shared by read(), which treats a missing file as empty.
     */
    private File file;

    @Before
    public void setUp() throws Exception {
        // as at the app start (whose first trigger may have passed while the server started)
        GakTracker.init(RuntimeEnvironment.getApplication());
        file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gak_repo/" + LogEvent.FILE_NAME);
    }

    @Test
    public void triggerUploadsStoredEventsAndEmptiesTheFile() throws Exception {
        // A unique label keeps uploads from other tests or runs from matching.
        String label = "upload-" + System.nanoTime();
        GakTracker.getInstance().addEvent("launch", "fromNotification", label);
        // addEvent writes asynchronously, so the event must be in the file before the trigger is
        // awaited.
        TestApplication.waitFor(() -> read().contains(label));

        // Passes only after a successful upload, which both removes the stored line and leaves the
        // label in the server's "gakLog" store.
        waitForTrigger(() -> read().isEmpty() && uploaded(label));
    }

    @Test
    public void failedUploadKeepsRecentEventsAndPrunesOldOnes() throws Exception {
        // Makes requests to the log upload URL fail for this test, so the trigger's upload cannot
        // succeed.
        Offline.urls(R.string.url_gak_log);
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is three days. The final long factor keeps
        // the product in long arithmetic.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        // Appends a hand-written line in the one-JSON-object-per-line format, creating the file if
        // the tracker has not written yet.
        Files.write(file.toPath(), ("{\"timestamp\":" + threeDaysAgo + ",\"label\":\"old\"}\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        GakTracker.getInstance().addEvent("launch", "fromNotification", "recent");
        TestApplication.waitFor(() -> read().contains("recent"));

        // After the failed upload, the three-day-old line is gone while the one just added stays.
        waitForTrigger(() -> !read().contains("old"));
        assertTrue(read().contains("recent"));
    }

    @Test
    public void eventStoredWhileTheUploadIsInFlightStaysForTheNextUpload() throws Exception {
        String sent = "sent-" + System.nanoTime();
        GakTracker.getInstance().addEvent("launch", "fromNotification", sent);
        TestApplication.waitFor(() -> read().contains(sent));
        // the app's tracker and this one both upload it; their answers wait for the main looper
        Thread.sleep(8000);
        // Polls for at most 500 × 10 ms = 5 s until both uploads have reached the server. It does
        // not fail if they have not.
        for (int i = 0; i < 500 && uploads(sent) < 2; i++) {
            Thread.sleep(10);
        }
        String later = "later-" + System.nanoTime();
        GakTracker.getInstance().addEvent("launch", "fromNotification", later);
        // Polls again for up to 5 s until the later event is written, while the upload answers may
        // still be waiting on the main looper.
        for (int i = 0; i < 500 && !read().contains(later); i++) {
            Thread.sleep(10);
        }

        // Once the answers are handled, only the uploaded event is removed, and the one written in
        // the meantime remains for the next upload.
        TestApplication.waitFor(() -> !read().contains(sent));
        assertTrue(read().contains(later));
    }

    /** The periodic trigger first fires ten seconds after the tracker starts. */
    private static void waitForTrigger(BooleanSupplier condition) throws InterruptedException {
        // The sleep covers most of the ten seconds, and the rest is left to the polling in
        // waitFor.
        Thread.sleep(8000);
        TestApplication.waitFor(condition);
    }

    /**
     * Also asserts that the matched event kept its action, so a wrong field mapping fails here
     * rather than timing out.
     */
    private boolean uploaded(String label) {
        for (JsonNode event : LocalApiServer.store("gakLog").values()) {
            if (label.equals(event.path("label").asText())) {
                assertEquals("fromNotification", event.path("action").asText());
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every stored event with the label, which can exceed one when two trackers upload the
     * same file.
     */
    private static int uploads(String label) {
        int count = 0;
        for (JsonNode event : LocalApiServer.store("gakLog").values()) {
            count += label.equals(event.path("label").asText()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Wraps I/O errors as AssertionError so the method can be used inside waitFor lambdas without
     * checked exceptions.
     */
    private String read() {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
