/*
 * Maps each key to a file of that name in one directory. Writes go through CacheEditor, reads
 * through CacheSnapshot.
 */
package com.naver.linewebtoon.base;

import java.io.File;
import java.io.IOException;

/**
 * Files kept in one directory by key. An entry becomes readable once its editor commits.
 */
public class DiskCache {

    private final File directory;

    public DiskCache(File directory) {
        this.directory = directory;
        // mkdirs also creates missing parents and does nothing when the directory already exists.
        directory.mkdirs();
    }

    /** The committed entry for the key, or null when there is none. */
    public CacheSnapshot get(String key) throws IOException {
        File file = new File(directory, key);
        // Only the final name is checked, so an entry still held in its .tmp file reads as absent.
        return file.isFile() ? new CacheSnapshot(file) : null;
    }

    public CacheEditor edit(String key) throws IOException {
        // The key is used as a file name unchanged, so it must be a valid one. Edits of the same
        // key share one temp file.
        return new CacheEditor(new File(directory, key + ".tmp"), new File(directory, key));
    }
}
