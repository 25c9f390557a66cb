/*
 * Looks up ActivityThread's performStopActivity by reflection, once when the class loads, in two
 * parameter forms. find catches Throwable, so a missing class or method, or a refused
 * setAccessible, leaves that field null instead of failing class loading. Callers must check each
 * field for null.
 */
package recreate;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class RecreateHelper {
    // ActivityThread's performStopActivity with and without the reason string; null when absent.
    public static Method stopActivityWithReason = find(IBinder.class, boolean.class, String.class);
    public static Method stopActivity = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
