/*
 * Marks an event stored as one line of data in a named file.
 */
package com.naver.linewebtoon.common.gak.event;

/**
 * An event that is stored: one line of data appended to its file.
 */
public interface KeyValueEvent {
    String getFileName();

    String getData();
}
