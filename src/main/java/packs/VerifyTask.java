/*
 * The task type matched by ExtractorLoop's verifyHandler; it adds nothing beyond the session id.
 */
package packs;

import packtasks.ExtractionTask;

public final class VerifyTask extends ExtractionTask {
    public VerifyTask(int sessionId) {
        super(sessionId);
    }
}
