/*
 * Runs a background thread that takes events from the shared queue forever. Key-value events are
 * appended as one line to the named repository file, and data-set events upload everything stored
 * in that file. The upload is a GakRequest that posts the loaded JSON objects as one array.
 * Success removes exactly those objects from the file; failure only drops entries older than two
 * days, so the rest go out with a later upload. Events of any other type are taken and ignored.
 */
package com.naver.linewebtoon.common.gak;

import android.os.Process;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.gak.event.DataSetEvent;
import com.naver.linewebtoon.common.gak.event.Event;
import com.naver.linewebtoon.common.gak.event.KeyValueEvent;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A dispatcher thread that takes events from the queue, stores log data locally and uploads the
 * stored data to the server.
 * 
 */
public class EventDispatcher extends Thread {
    private final BlockingQueue<Event> queue;

    LocalRepository repository;

    /**
     * Does not start the thread; GakTracker calls start() right after constructing it.
     */
    public EventDispatcher(BlockingQueue<Event> queue, LocalRepository repository) {
        this.queue = queue;
        this.repository = repository;
    }

    @Override
    public void run() {
        Logger.debug("Gak : start dispatcher");

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // The loop has no exit, and dispatchNext catches every exception, so one failing event
        // does not end the thread.
        while (true) {
            dispatchNext();
        }
    }

    private void dispatchNext() {
        try {
            // Blocks until an event is available.
            Event event = queue.take();

            if (event != null) {
                if (event instanceof KeyValueEvent) {
                    KeyValueEvent kvEvent = (KeyValueEvent) event;
                    // An IOException from the append is caught below, and that event's data is
                    // lost.
                    repository.appendData(kvEvent.getFileName(), kvEvent.getData());
                }

                if (event instanceof DataSetEvent) {
                    uploadEvents((DataSetEvent) event);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt is only logged; the loop then takes the next event.
            Logger.error(e);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void uploadEvents(final DataSetEvent dataSetEvent) {
        final List<JSONObject> logEvents = repository.loadEvents(dataSetEvent.getFileName());

        // If the file is missing or unreadable, loadEvents gives an empty list, so no request is
        // sent.
        if (logEvents != null && !logEvents.isEmpty()) {
            GakRequest uploadRequest = new GakRequest(ApiUrls.getUrl(R.id.url_gak_log),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.debug("Gak : onResponse");

                            // On success the uploaded events leave the file; events stored while
                            // the upload was in flight stay for the next one.
                            repository.clearData(dataSetEvent.getFileName(), logEvents);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A non-empty server reply also ends here, because GakRequest turns it
                            // into an error.
                            repository.pruneOldEvents(dataSetEvent.getFileName());
                        }
                    });

            // Set the request body
            JSONArray logs = new JSONArray(logEvents);
            String requestBody = logs.toString();

            Logger.debug("Gak : requestBody : " + requestBody);

            // Must come before add, since GakRequest.getBody reads this stored body when the
            // request is sent.
            uploadRequest.setBody(requestBody);
            RequestManager.getInstance().add(uploadRequest);
        }
    }
}
