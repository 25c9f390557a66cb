/*
 * Supplies ExtractorLoop's tasks one at a time and may throw ExtractionException.
 */
package packs;

import packtasks.ExtractionTask;

// Handed in by the caller; null means no task is left.
public interface TaskSource {
    ExtractionTask next() throws ExtractionException;
}
