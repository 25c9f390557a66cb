/*
 * A check meant to run inside SessionStore.runLocked, which holds the store's lock while states is
 * read. The session id comes from the bundle, where a missing key reads as 0. A session with no
 * state entry counts as not known.
 */
package packs;

import android.os.Bundle;

// Whether the bundle's "session_id" is known to the store and not failed.
public final class SessionCheck {
    public final SessionStore store;
    public final Bundle bundle;
    // The only kind is 1.
    public final int kind;

    public SessionCheck(SessionStore store, Bundle bundle, int kind) {
        this.store = store;
        this.bundle = bundle;
        this.kind = kind;
    }

    public boolean run() {
        Integer state = store.states.get(bundle.getInt("session_id"));
        return state != null && state != SessionStore.FAILED;
    }
}
