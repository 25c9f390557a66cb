/*
 * A per-type task handler kept by ExtractorLoop; it may throw any Exception.
 */
package packs;

import packtasks.ExtractionTask;

// Handed in by the caller; an exception marks the task's session failed.
public interface TaskHandler<T extends ExtractionTask> {
    void handle(T task) throws Exception;
}
