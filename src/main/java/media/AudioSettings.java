/*
 * Mutable ints with no validation, so any value set here is kept exactly as given.
 */
package media;

// Values for AudioAttributes. The defaults are media usage that any app may capture.
public final class AudioSettings {
    public int contentType = 0;
    public int flags = 0;
    public int usage = 1;
    public int capturePolicy = 1;
    public int spatialization = 0;
}
