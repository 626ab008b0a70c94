/*
 * Writes one DiskCache entry into a sibling temporary file and renames it onto the entry's file on
 * commit, so DiskCache.get never sees a half-written entry.
 */
package com.naver.linewebtoon.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a DiskCache entry into a temporary file; commit puts it in place of the entry.
 */
public class CacheEditor {

    private final File tempFile;
    private final File file;

    CacheEditor(File tempFile, File file) {
        this.tempFile = tempFile;
        this.file = file;
    }

    /** An entry holds one value, so the index is ignored. */
    public OutputStream newOutputStream(int index) throws IOException {
        // Each call reopens and truncates the temp file, so opening it again starts the entry
        // over.
        return new FileOutputStream(tempFile);
    }

    public void commit() throws IOException {
        // renameTo reports failure only by returning false, turned into an IOException here. On
        // failure the temp file stays where it is.
        if (!tempFile.renameTo(file)) {
            throw new IOException("cannot commit " + file);
        }
    }
}
