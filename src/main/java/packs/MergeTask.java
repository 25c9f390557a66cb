/*
 * The task type matched by ExtractorLoop's mergeHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class MergeTask extends ExtractionTask {
    public MergeTask(int sessionId) {
        super(sessionId);
    }
}
