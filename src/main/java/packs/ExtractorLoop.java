/*
 * Shared state of the extraction loop: one handler for each task type, the task source, and a
 * notifier made lazily. looping is an AtomicBoolean, so concurrent callers can claim and release
 * it atomically. onTaskFailed keeps only each session's latest error and replaces any earlier one.
 * ConcurrentHashMap lets handler threads write while other threads read, and it rejects a null
 * error with NullPointerException.
 */
package packs;

import packcore.LazyValue;
import packcore.PackLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands each task from taskSource to its handler (TaskRunnable case 27). The caller sets the
 * source, the handlers and notifierProvider before the first run.
 */
public final class ExtractorLoop {
    public static final PackLogger LOG = new PackLogger("ExtractorLoop");
    // Set while a run is in progress.
    public final AtomicBoolean looping = new AtomicBoolean();
    /**
     * Wrapped in LazyValue so the notifier is made on first use and shared after that.
     */
    public LazyValue<PackStateNotifier> notifierProvider;
    public TaskSource taskSource;
    public TaskHandler<SliceTask> sliceHandler;
    public TaskHandler<ChunkTask> chunkHandler;
    public TaskHandler<MergeTask> mergeHandler;
    public TaskHandler<MetadataTask> metadataHandler;
    public TaskHandler<VerifyTask> verifyHandler;
    public TaskHandler<FinishTask> finishHandler;
    // The last error of each session.
    public final Map<Integer, Exception> lastErrors = new ConcurrentHashMap<>();

    public void onTaskFailed(Exception error, int sessionId) {
        lastErrors.put(sessionId, error);
    }
}
