package com.naver.linewebtoon.common.gak;

import android.content.Context;

import com.naver.linewebtoon.common.gak.event.Event;
import com.naver.linewebtoon.common.gak.event.LogEvent;
import com.naver.linewebtoon.common.debug.log.Logger;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Entry point for queueing log events, which are stored locally and sent to the server.
 * 
 */
public class GakTracker {
    /**
     * Null until init() runs, and replaced on every later init() call.
     */
    private static GakTracker instance;

    /**
     * Unbounded and shared with the dispatcher and the trigger, so add() never blocks; elements
     * must be Comparable, as PriorityBlockingQueue requires.
     */
    private final PriorityBlockingQueue<Event> queue = new PriorityBlockingQueue<Event>();

    // Dispatchers for the repository and the server to transmit the events accumulated in the
    // local queue.
    private EventDispatcher dispatcher;

    private LocalRepository repository;

    // A timer that generates events for transmitting data at a certain point in time.
    private PeriodicTrigger periodicTrigger;

    private GakTracker(Context context) {
        repository = new LocalRepository(context);
        dispatcher = new EventDispatcher(queue, repository);
        dispatcher.start();
        // 1800000 ms = 30 × 60 × 1000, a trigger every 30 minutes.
        periodicTrigger = new PeriodicTrigger(queue, 1800000);
        periodicTrigger.start();
    }

    // Creates the shared instance.
    public static void init(Context context) {
        instance = new GakTracker(context);
    }

    /**
     * Returns null if init() has not been called.
     */
    public static GakTracker getInstance() {
        return instance;
    }

    public void addEvent(String category, String action, String label) {
        // The event's timestamp is the time addEvent is called, not the time it is stored.
        LogEvent event = new LogEvent(System.currentTimeMillis());
        event.setCategory(category);
        event.setAction(action);
        event.setLabel(label);

        queueEvent(event);
    }

    private void queueEvent(LogEvent event) {
        Logger.debug("Gak : queueEvent");

        queue.add(event);
    }
}
