/*
 * The task type matched by ExtractorLoop's finishHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class FinishTask extends ExtractionTask {
    public FinishTask(int sessionId) {
        super(sessionId);
    }
}
