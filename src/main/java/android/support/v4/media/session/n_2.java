package android.support.v4.media.session;

// Playback info of a session; g_2 only unpacks it.
public final class n_2 {
}
