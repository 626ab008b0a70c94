/*
 * Two ways to build a javax.crypto Mac through MacFactory: KEY uses the given string as the key,
 * and FILE treats the string as a classpath resource name.
 */
package com.naver.mackey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.crypto.Mac;

import com.naver.hmac.crypto.MacFactory;
import com.naver.clocksync.ServerTimeSync;

public enum MacSource {
    KEY {
        @Override
        public Mac createMac(String key) throws InvalidKeyException, NoSuchAlgorithmException {
            return MacFactory.create(key);
        }
    },
    FILE {
        @Override
        public Mac createMac(String filename) throws IOException, InvalidKeyException, NoSuchAlgorithmException {
            Properties properties = new Properties();
            InputStream stream = null;
            try {
                // The name is resolved relative to ServerTimeSync's class, so without a leading
                // slash it is looked up in that class's package; a missing resource throws
                // FileNotFoundException.
                stream = ServerTimeSync.class.getResourceAsStream(filename);
                if (stream == null) {
                    throw new FileNotFoundException(filename);
                }
                properties.load(stream);
                // The first value the Properties enumeration yields becomes the key; with several
                // entries that choice follows hash order, and an empty file throws
                // NoSuchElementException.
                return MacFactory.create((String) properties.elements().nextElement());
            } finally {
                // The stream is closed on both success and failure.
                if (stream != null) {
                    stream.close();
                }
            }
        }
    };

    public abstract Mac createMac(String str) throws IOException, InvalidKeyException, NoSuchAlgorithmException;
}
