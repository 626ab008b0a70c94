/*
 * Immutable name/value pair with a flag. It is Serializable so it can ride in an Intent, and its
 * fixed serialVersionUID keeps serialized forms readable while the fields stay the same.
 */
package com.nhn.android.neoid.data;

import java.io.Serializable;

/**
 * One request item: a query parameter, or a header when isCookie is set. Travels to
 * NeoIdTokenLoginActivity as an intent extra under its name.
 */
public class NeoIdApiRequestData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final boolean isCookie;

    /**
     * None of the values is checked; a null name or value is kept as given.
     */
    public NeoIdApiRequestData(String name, String value, boolean isCookie) {
        this.name = name;
        this.value = value;
        this.isCookie = isCookie;
    }

    public String getName() {
        return name;
    }

    /** The query parameter or header name; the same as the name. */
    public String getKey() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isCookie() {
        return isCookie;
    }
}
