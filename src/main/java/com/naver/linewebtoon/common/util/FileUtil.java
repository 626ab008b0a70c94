/*
 * Reads whole files into memory.
 */
package com.naver.linewebtoon.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    private FileUtil() {
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        // finally closes the stream even when reading throws.
        try {
            return StreamUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }
}
