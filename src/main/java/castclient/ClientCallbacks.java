/*
 * Bound to one CastClient, fixed at construction.
 */
package castclient;

// Receives a client's device messages.
public final class ClientCallbacks {
    public final CastClient client;

    public ClientCallbacks(CastClient client) {
        this.client = client;
    }
}
