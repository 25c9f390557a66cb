/*
 * Immutable payload with one status string; null is accepted.
 */
package castdevice;

import castpayload.CastPayload;

// The running application's status text.
public final class AppStatus implements CastPayload {
    public final String statusText;

    public AppStatus(String statusText) {
        this.statusText = statusText;
    }
}
