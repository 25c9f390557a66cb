package android.support.v4.media.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

/**
 * Delivers messages to b on the thread of the given looper.
 */
public final class g_2 extends Handler {
    public final MediaControllerCompat.Callback b;
    public boolean a = false;

    public g_2(MediaControllerCompat.Callback callback, Looper looper) {
        super(looper);
        this.b = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive while a is false are dropped, not kept for later.
        if (!this.a) {
            return;
        }
        int what = message.what;
        MediaControllerCompat.Callback callback = this.b;
        // Only kinds 2, 3 and 8 reach a method of b. The other kinds only unpack their payload,
        // and unknown kinds are ignored.
        switch (what) {
            case 1:
                Bundle bundle = (Bundle) message.getData();
                MediaSessionCompat.ensureClassLoader(bundle);
                String event = (String) message.obj;
                callback.getClass();
                break;
            case 2:
                callback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
                break;
            case 3:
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
                callback.onSessionDestroyed();
                break;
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
