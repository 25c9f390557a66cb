package android.support.v4.media.session;

import android.support.v4.media.MediaMetadataCompat;

// Handed in by the caller, who overrides what it needs; g_2 calls it on its looper.
public abstract class i_2 {
    public void a(MediaMetadataCompat metadata) {
    }

    public void b(PlaybackStateCompat state) {
    }

    public void c() {
    }
}
