/*
 * runLocked runs a SessionCheck under this store's monitor, which PackStateNotifier also takes,
 * and returns the boolean result boxed as an Object.
 */
package packs;

import java.util.HashMap;
import java.util.Map;

// The sessions' states by session id, read and written under this store's lock.
public final class SessionStore {
    public static final int FAILED = -1;
    public final Map<Integer, Integer> states = new HashMap<>();

    public synchronized Object runLocked(SessionCheck check) {
        return check.run();
    }
}
