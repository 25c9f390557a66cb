/*
 * Builds a short app identifier, for example package p with version 1.2 gives p/1.2. A null
 * context gives an empty string.
 */
package device;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class ContextInfo {
    /**
     * The app's package name and version name, as "name/version"; empty for a null context.
     */
    public static String describe(Context context) {
        if (context == null) {
            return "";
        }
        String name = context.getPackageName();
        try {
            // getPackageInfo with flags 0 asks only for basic data, which includes versionName.
            return name + "/" + context.getPackageManager().getPackageInfo(name, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package lookup failed, so the name is returned alone, with no slash.
            return name;
        }
    }
}
