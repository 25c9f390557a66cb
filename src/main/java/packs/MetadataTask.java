/*
 * The task type matched by ExtractorLoop's metadataHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class MetadataTask extends ExtractionTask {
    public MetadataTask(int sessionId) {
        super(sessionId);
    }
}
