/*
 * Receives a failed task's exception through one method that returns nothing.
 */
package tasks;

// Handed in by the caller.
public interface FailureListener {
    void onFailed(Exception error);
}
