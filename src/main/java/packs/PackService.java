/*
 * Holds the session store and the extractor loop, and keeps the last status handed in. status is
 * volatile, so other threads see the newest value without locking.
 */
package packs;

import com.google.android.play.core.assetpacks.zzbn;

public final class PackService {
    public final SessionStore sessionStore;
    public final ExtractorLoop extractorLoop;
    // The latest status handed to handleStatus.
    public volatile zzbn status;

    public PackService(SessionStore sessionStore, ExtractorLoop extractorLoop) {
        this.sessionStore = sessionStore;
        this.extractorLoop = extractorLoop;
    }

    public void handleStatus(zzbn status) {
        this.status = status;
    }
}
