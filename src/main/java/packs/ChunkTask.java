/*
 * The task type matched by ExtractorLoop's chunkHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class ChunkTask extends ExtractionTask {
    public ChunkTask(int sessionId) {
        super(sessionId);
    }
}
