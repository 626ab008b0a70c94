/*
 * Checks that a required object was initialized.
 */
package com.naver.linewebtoon.common.util;

public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalStateException naming what is missing when the reference is null. */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            // Example: the name "RequestManager Instance" gives "RequestManager Instance is not
            // initialized". Returning the reference lets callers check and use it in one
            // expression.
            throw new IllegalStateException(name + " is not initialized");
        }
        return reference;
    }
}
