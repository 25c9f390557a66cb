/*
 * Formats with Locale.ROOT so numbers render alike on every device, then writes at debug level.
 */
package castdevice;

import android.util.Log;

import java.util.Locale;

public final class CastLog {
    public final String tag;

    public CastLog(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(Locale.ROOT, format, args));
    }
}
