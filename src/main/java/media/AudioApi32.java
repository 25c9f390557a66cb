/*
 * setSpatializationBehavior exists from API 32; callers must check the SDK level first.
 */
package media;

import android.media.AudioAttributes;

// Apart, so older devices never load the call.
public final class AudioApi32 {
    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
