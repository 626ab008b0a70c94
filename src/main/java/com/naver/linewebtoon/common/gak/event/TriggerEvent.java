/*
 * An Event for the periodic upload. It names LogEvent's file, so the upload covers the lines
 * LogEvent appends there.
 */
package com.naver.linewebtoon.common.gak.event;

/**
 * The periodic trigger's call to upload the log file.
 */
public class TriggerEvent extends Event implements DataSetEvent {
    public TriggerEvent(long time) {
        super(time);
    }

    @Override
    public String getFileName() {
        return LogEvent.FILE_NAME;
    }
}
