/*
 * Ties a media browser connection to the BrowserState that owns it, so callers can tell whether
 * events arriving on that connection still apply.
 */
package android.support.v4.media;

import android.util.Log;

public final class BrowserServiceConnection {
    public final BrowserState owner;

    public BrowserServiceConnection(BrowserState owner) {
        this.owner = owner;
    }

    // Whether this is still the owner's connection; a stale one is logged with the method name.
    public boolean checkCurrent(String method) {
        // This is an identity comparison: once the owner holds a newer connection object, every
        // older instance fails this check and logs.
        if (owner.connection == this) {
            return true;
        }
        Log.i("MediaBrowser", method + " for a connection that is no longer current");
        return false;
    }
}
