// Stands in for the support media library's playback state (no registry here serves it).
package android.support.v4.media.session;

public final class PlaybackStateCompat {
}
