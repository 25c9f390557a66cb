/*
 * Wraps the list exactly as given; SubtitleDecoding builds it from a fresh ArrayList.
 */
package text;

import java.util.List;

/**
 * The TimedCues one parse produced, in the order the parser gave them.
 */
public final class SubtitleData {
    public final List<TimedCues> entries;

    public SubtitleData(List<TimedCues> entries) {
        this.entries = entries;
    }
}
