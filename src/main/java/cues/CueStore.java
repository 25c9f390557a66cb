/*
 * Time-keyed queries over stored cues: what shows at a time, and the nearest change points after
 * and before it.
 */
package cues;

import collect.FixedList;

import text.TimedCues;

/**
 * TimedCues kept in start order, asked what shows at a time and when that changes.
 */
public interface CueStore {
    boolean addCues(TimedCues cues, long time);

    void clear();

    void discardUpTo(long time);

    FixedList cuesAt(long time);

    long nextChangeTime(long time);

    long lastChangeTime(long time);
}
