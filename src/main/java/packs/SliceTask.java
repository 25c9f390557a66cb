/*
 * The task type matched by ExtractorLoop's sliceHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class SliceTask extends ExtractionTask {
    public SliceTask(int sessionId) {
        super(sessionId);
    }
}
