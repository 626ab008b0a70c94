/*
 * Wraps a private SharedPreferences file for the access token and token type. Every instance opens
 * the same file by name, so a token written through one instance is seen by all the others.
 */
package com.nhn.android.neoid.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NeoID token, kept in the SDK's own preferences file.
 */
public class NeoIdPreferenceManager {

    private static final String PREF_NAME = "NeoIdSDK";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_TOKEN_TYPE = "token_type";

    private final SharedPreferences prefs;

    public NeoIdPreferenceManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Null when no token has been stored.
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String token) {
        // commit writes synchronously and waits until the file is saved, so each call does disk
        // I/O on the calling thread.
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).commit();
    }

    public void setTokenType(String tokenType) {
        // The token type is written here, but this class has no getter for it.
        prefs.edit().putString(KEY_TOKEN_TYPE, tokenType).commit();
    }
}
