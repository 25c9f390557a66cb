/*
 * Pairs one caller-supplied client with its key in the shared registry, plus mutable ready,
 * accessor and scopes fields that other code sets. fail looks the handler up only when it is
 * called, so a handler removed earlier is never reached. Fields are public and unguarded.
 */
package apiconnect;

import accounts.AccountAccess;
import apiclient.RemoteClient;
import apimanager.ApiRegistry;
import apimanager.ClientHandler;
import apimanager.HandlerKey;
import apiresult.ConnectResult;

import java.util.Set;

/**
 * One client's connection. Case 19 marks it ready; case 20 stores the accessor and scopes. The
 * service is requested once both have happened.
 */
public final class ConnectionState {
    public final ApiRegistry manager;
    public final HandlerKey key;
    public final RemoteClient client;
    /**
     * False for a new connection; nothing here sets it.
     */
    public boolean ready;
    public AccountAccess accessor;
    public Set<String> scopes;

    public ConnectionState(ApiRegistry manager, HandlerKey key, RemoteClient client) {
        this.manager = manager;
        this.key = key;
        this.client = client;
    }

    // Hands the result to this key's handler; dropped when none is registered.
    public void fail(ConnectResult result) {
        // Looked up now, not at construction; a null key makes ConcurrentHashMap throw here.
        ClientHandler handler = manager.handlers.get(key);
        if (handler != null) {
            // No exception accompanies these failures.
            handler.onFailed(result, null);
        }
    }
}
