/*
 * Base class of every pack task type; the session id is fixed once the task is constructed.
 */
package packtasks;

// One step of extracting a pack, for one session.
public abstract class ExtractionTask {
    public final int sessionId;

    protected ExtractionTask(int sessionId) {
        this.sessionId = sessionId;
    }
}
