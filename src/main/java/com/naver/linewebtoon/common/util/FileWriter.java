/*
 * Writes byte arrays to files after checking the free space.
 */
package com.naver.linewebtoon.common.util;

import com.naver.linewebtoon.common.remote.ApiMessageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileWriter {

    private FileWriter() {
    }

    /**
     * Replaces the file's contents with the bytes. Throws ApiMessageException when the storage
     * has no room for them (the downloader reports it as not enough space).
     */
    public static void write(byte[] bytes, File file) throws IOException, ApiMessageException {
        // getAbsoluteFile gives a relative name a parent to query. dir is null only for a
        // filesystem root.
        File dir = file.getAbsoluteFile().getParentFile();
        // Example: with 1000 usable bytes, a 2048-byte array throws before the file is opened, so
        // an existing file is left untouched.
        if (dir != null && dir.getUsableSpace() < bytes.length) {
            throw new ApiMessageException("not enough space for " + file);
        }
        // FileOutputStream truncates the file before writing.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
