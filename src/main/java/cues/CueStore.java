package cues;

import collect.FixedList;

import text.TimedCues;

/**
 * TimedCues kept in start order, asked what shows at a time and when that changes.
 */
public interface CueStore {
    boolean a(TimedCues cues, long time);

    void clear();

    void n(long time);

    FixedList b(long time);

    long e(long time);

    long g(long time);
}
