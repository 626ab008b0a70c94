/*
 * Base of the usage-log events; the time is fixed at construction and orders the events.
 */
package com.naver.linewebtoon.common.gak.event;

/**
 * Something for the usage-log dispatcher, ordered by the time it happened (earliest first).
 */
public abstract class Event implements Comparable<Event> {
    protected final long time;

    public Event(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(Event other) {
        // Compares with < and == instead of subtracting, so times far apart can't overflow an int
        // result.
        return time < other.time ? -1 : (time == other.time ? 0 : 1);
    }
}
