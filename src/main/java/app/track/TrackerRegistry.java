/*
 * Static lookup of TrackLogger instances by string key; unknown keys return null.
 */
package app.track;

import java.util.HashMap;

public abstract class TrackerRegistry {
    public static final HashMap trackers = new HashMap();

    public static TrackLogger getTracker(String key) {
        return (TrackLogger) trackers.get(key);
    }
}
