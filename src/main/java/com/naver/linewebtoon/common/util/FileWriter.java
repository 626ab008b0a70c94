package com.naver.linewebtoon.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileWriter {

    private FileWriter() {
    }

    /** Replaces the file's contents with the bytes. */
    public static void write(byte[] bytes, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
