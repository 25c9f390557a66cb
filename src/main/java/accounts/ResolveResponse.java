/*
 * An immutable pair: the ConnectResult of an account resolution and the binder of the accessor it
 * resolved to.
 */
package accounts;

import android.os.IBinder;

import apiresult.ConnectResult;

// The account resolution: its result and the accessor's binder.
public final class ResolveResponse {
    public final ConnectResult result;
    public final IBinder binder;

    public ResolveResponse(ConnectResult result, IBinder binder) {
        this.result = result;
        this.binder = binder;
    }
}
