/*
 * Checked exception that TaskSource.next may throw; its message and session id are fixed at
 * construction.
 */
package packs;

public final class ExtractionException extends Exception {
    // Negative when the error is tied to no session.
    public final int sessionId;

    public ExtractionException(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
