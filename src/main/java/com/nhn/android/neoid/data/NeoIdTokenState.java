/*
 * Enum of the three token states OK, NEED_INIT and NEED_LOGIN, with no behaviour attached.
 */
package com.nhn.android.neoid.data;

public enum NeoIdTokenState {
    OK, NEED_INIT, NEED_LOGIN
}
