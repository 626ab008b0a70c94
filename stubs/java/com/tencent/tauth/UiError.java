// Stand-in for the QQ open SDK's error value (no served package).
package com.tencent.tauth;

public class UiError {

    /**
     * The QQ SDK's UiError also carries errorCode and errorDetail; this stub has only the message.
     */
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
