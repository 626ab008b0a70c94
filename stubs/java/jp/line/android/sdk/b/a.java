// Stand-in for the messenger sign-in SDK's API client (see jp.line.android.sdk.c_2): keeps the
// listeners that hear of each sign-in and sign-out.
package jp.line.android.sdk.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {

    private final List<c> listeners = new CopyOnWriteArrayList<c>();

    public void b(c listener) {
        listeners.add(listener);
    }

    /** Tells every listener that the access token changed. */
    public void a(b change) {
        for (c listener : listeners) {
            listener.a(change);
        }
    }
}
