/*
 * Marks an event whose file's stored data is to be uploaded.
 */
package com.naver.linewebtoon.common.gak.event;

/**
 * An event that uploads the data stored in its file.
 */
public interface DataSetEvent {
    String getFileName();
}
