/*
 * Derives cache keys from URLs by hashing them.
 */
package com.naver.linewebtoon.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheKeyUtil {

    private CacheKeyUtil() {
    }

    /** A file-name-safe key for a URL: the MD5 of the URL in hex. */
    public static String toKey(String url) {
        try {
            // UTF-8 bytes give the same key for the same URL on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and shows negative bytes unsigned: -1 gives "ff" and 10
                // gives "0a". 16 digest bytes make 32 characters.
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
