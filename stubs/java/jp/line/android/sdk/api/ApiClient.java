// Stand-in for the messenger sign-in SDK's API client (see jp.line.android.sdk.LineSdkContext):
// keeps the listeners that hear of each sign-in and sign-out.
package jp.line.android.sdk.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiClient {

    private final List<AccessTokenListener> listeners = new CopyOnWriteArrayList<AccessTokenListener>();

    public void addAccessTokenListener(AccessTokenListener listener) {
        listeners.add(listener);
    }

    /** Tells every listener that the access token changed. */
    public void notifyAccessTokenChanged(AccessTokenChange change) {
        for (AccessTokenListener listener : listeners) {
            listener.onAccessTokenChanged(change);
        }
    }
}
