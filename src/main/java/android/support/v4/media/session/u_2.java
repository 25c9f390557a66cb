package android.support.v4.media.session;

import android.os.Bundle;

public final class u_2 {
    // Lets the bundle unpack this library's classes. A null bundle is left alone.
    public static void p(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(u_2.class.getClassLoader());
        }
    }
}
