/*
 * Receives the whole AsyncResult, so it must check getError itself.
 */
package tasks;

// Handed in by the caller; hears success and failure alike.
public interface CompleteListener {
    void onCompleted(AsyncResult result);
}
