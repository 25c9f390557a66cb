/*
 * A thin Log wrapper with one tag. Each level formats with String.format in Locale.ROOT, so
 * numbers print the same whatever the device locale. A bad format string throws from the logging
 * call itself.
 */
package packcore;

import android.util.Log;

import java.util.Locale;

public final class PackLogger {
    public final String tag;

    public PackLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(Locale.ROOT, format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, String.format(Locale.ROOT, format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, String.format(Locale.ROOT, format, args));
    }
}
