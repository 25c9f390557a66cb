package accounts;

import android.os.IInterface;

// Gives the remote service access to the signed-in account.
public interface AccountAccess extends IInterface {
}
