/*
 * Points at a committed entry's file. Readers get its path from getString and open the file
 * themselves.
 */
package com.naver.linewebtoon.base;

import java.io.File;

/**
 * A committed DiskCache entry.
 */
public class CacheSnapshot {

    private final File file;

    CacheSnapshot(File file) {
        this.file = file;
    }

    /** The absolute path of the entry's file; an entry holds one value, so the index is ignored. */
    public String getString(int index) {
        return file.getAbsolutePath();
    }
}
