/*
 * Records which connection a media browser treats as current.
 */
package android.support.v4.media;

// State of a media browser: the connection it currently uses.
public final class BrowserState {
    public static boolean debug = false;
    public BrowserServiceConnection connection;
}
