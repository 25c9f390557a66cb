/*
 * Moves media controller events onto one looper's thread and turns each message's what code and
 * obj payload into a call on callback. Senders must put a payload of the matching type in obj for
 * each kind, because every case casts it without checking. Nothing in this class sets registered,
 * so its owner must set it to true before sent messages are handled. A Bundle payload goes through
 * MediaSessionCompat.ensureClassLoader before anything else touches it.
 */
package android.support.v4.media.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

/**
 * Delivers messages to callback on the thread of the given looper.
 */
public final class ControllerCallbackHandler extends Handler {
    public final MediaControllerCompat.Callback callback;
    /**
     * Read only on the looper thread, inside handleMessage, and written from outside this class.
     */
    public boolean registered = false;

    public ControllerCallbackHandler(MediaControllerCompat.Callback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive while registered is false are dropped, not kept for later.
        if (!this.registered) {
            return;
        }
        int what = message.what;
        // Only kinds 2, 3 and 8 reach a method of callback. The other kinds only unpack their
        // payload, and unknown kinds are ignored.
        switch (what) {
            case 1:
                // For kind 1, the event name arrives in obj and its extras arrive in the message's
                // data bundle.
                Bundle bundle = message.getData();
                MediaSessionCompat.ensureClassLoader(bundle);
                String event = (String) message.obj;
                callback.getClass();
                break;
            case 2:
                // For kind 2, obj must be a PlaybackStateCompat, or the cast throws on the looper
                // thread.
                callback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
                break;
            case 3:
                // For kind 3, obj must be a MediaMetadataCompat.
                callback.onMetadataChanged((MediaMetadataCompat) message.obj);
                break;
            case 4:
                MediaControllerCompat.PlaybackInfo info = (MediaControllerCompat.PlaybackInfo) message.obj;
                callback.getClass();
                break;
            case 5:
                List list = (List) message.obj;
                callback.getClass();
                break;
            case 6:
                CharSequence charSequence = (CharSequence) message.obj;
                callback.getClass();
                break;
            case 7:
                Bundle extras = (Bundle) message.obj;
                MediaSessionCompat.ensureClassLoader(extras);
                callback.getClass();
                break;
            case 8:
                // Kind 8 carries no payload, and obj is not read.
                callback.onSessionDestroyed();
                break;
            // Unboxing throws NullPointerException when obj is null, so kinds 9, 11 and 12 need a
            // non-null payload.
            case 9:
                ((Integer) message.obj).intValue();
                callback.getClass();
                break;
            case 11:
                ((Boolean) message.obj).booleanValue();
                callback.getClass();
                break;
            case 12:
                ((Integer) message.obj).intValue();
                callback.getClass();
                break;
            case 13:
                callback.getClass();
                break;
        }
    }
}
