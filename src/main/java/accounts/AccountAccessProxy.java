/*
 * Wraps a binder from another process as an AccountAccess, and asBinder hands back that same
 * binder.
 */
package accounts;

import android.os.IBinder;

// An AccountAccess in another process, reached through its binder.
public final class AccountAccessProxy implements AccountAccess {
    public final IBinder remote;

    public AccountAccessProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
