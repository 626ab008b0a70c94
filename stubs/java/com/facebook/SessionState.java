// Stand-in for the Facebook SDK's session state (see com.facebook.Session).
package com.facebook;

public enum SessionState {
    /**
     * The SDK's enum also has in-between states such as OPENING and CLOSED_LOGIN_FAILED.
     */
    CREATED, OPENED, CLOSED
}
