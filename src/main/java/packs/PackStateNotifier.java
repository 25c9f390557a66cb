/*
 * Marks a session failed while holding the store's monitor, the same lock that SessionStore's
 * synchronized runLocked takes.
 */
package packs;

public final class PackStateNotifier {
    public final SessionStore store;

    public PackStateNotifier(SessionStore store) {
        this.store = store;
    }

    public void markFailed(int sessionId) {
        synchronized (store) {
            store.states.put(sessionId, SessionStore.FAILED);
        }
    }
}
