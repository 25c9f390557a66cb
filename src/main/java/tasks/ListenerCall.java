/*
 * Pairs a listener with its own lock object so each call can synchronize separately.
 */
package tasks;

// One listener of a task; it is read and called under lock.
public final class ListenerCall {
    public final Object lock = new Object();
    // Null once nothing should be delivered.
    public Object listener;

    public ListenerCall(Object listener) {
        this.listener = listener;
    }
}
