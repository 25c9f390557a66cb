/*
 * Immutable pair set once in the constructor; the getters return the value and the error exactly
 * as given.
 */
package tasks;

// A finished task: its value, or the error it failed with.
public final class AsyncResult {
    private final Object value;
    private final Exception error;

    public AsyncResult(Object value, Exception error) {
        this.value = value;
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    public Object getValue() {
        return value;
    }
}
