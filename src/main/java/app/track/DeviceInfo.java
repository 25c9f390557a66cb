/*
 * Holds process-wide device fields; model, OS release and SDK level are read from Build at class
 * load, while the identifiers start null.
 */
package app.track;

import android.os.Build;

public abstract class DeviceInfo {
    public static String channelId = null;
    public static String deviceId = null;
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static String userId = null;
}
