/*
 * Immutable bundle. It holds the same ConnectionState object, not a copy, so changes made through
 * either reference are seen by both.
 */
package apimanager;

import apiclient.RemoteClient;
import apiconnect.ConnectionState;

import java.util.Set;

// Carries a sign-in for one connection (TaskRunnable case 20).
public final class SignInHelper {
    public final ConnectionState state;
    public final Set<String> scopes;
    public final RemoteClient signInClient;

    public SignInHelper(ConnectionState state, Set<String> scopes, RemoteClient signInClient) {
        this.state = state;
        this.scopes = scopes;
        this.signInClient = signInClient;
    }
}
