/*
 * A group of cues with a start and an end time. The cues are copied through toArray into an
 * ArrayFixedList, so later changes to the passed list do not show here, and a null list throws.
 */
package text;

import collect.ArrayFixedList;
import collect.FixedList;

import java.util.List;

/**
 * Cues shown together from startTime until endTime. Either time may be the unset sentinel.
 */
public final class TimedCues {
    public final FixedList cues;
    public final long startTime;
    public final long endTime;

    public TimedCues(List cues, long startTime, long endTime) {
        this.cues = new ArrayFixedList(cues.toArray());
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
