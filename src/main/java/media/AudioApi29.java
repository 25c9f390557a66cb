/*
 * setAllowedCapturePolicy exists from API 29; callers must check the SDK level first.
 */
package media;

import android.media.AudioAttributes;

// Apart, so older devices never load the call.
public final class AudioApi29 {
    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
