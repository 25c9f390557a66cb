/*
 * Caller-supplied contract: whether sign-in is needed, requesting the service for scopes,
 * reporting scopes, and disconnecting with or without a reason.
 */
package apiclient;

import accounts.AccountAccess;

import java.util.Set;

// Handed in by the caller: the client of a remote service.
public interface RemoteClient {
    boolean requiresSignIn();

    // accessor is null when no sign-in is needed.
    void getRemoteService(AccountAccess accessor, Set<String> scopes);

    Set<String> getScopes();

    void disconnect(String reason);

    void disconnect();
}
