/*
 * Immutable pair of a connection result and an account response. Both are fixed at construction,
 * and neither is checked for null.
 */
package signin;

import accounts.ResolveResponse;
import apiresult.ConnectResult;

public final class SignInResult {
    public final ConnectResult result;
    // Read only when result is 0.
    public final ResolveResponse accountResponse;

    public SignInResult(ConnectResult result, ResolveResponse accountResponse) {
        this.result = result;
        this.accountResponse = accountResponse;
    }
}
