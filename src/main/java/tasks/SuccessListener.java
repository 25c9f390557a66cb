/*
 * Receives a succeeded task's value as a plain Object.
 */
package tasks;

// Handed in by the caller.
public interface SuccessListener {
    void onSucceeded(Object value);
}
