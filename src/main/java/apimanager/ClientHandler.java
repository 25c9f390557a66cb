/*
 * ConnectionState.fail always passes null as the error.
 */
package apimanager;

import apiresult.ConnectResult;

// Handed in by the caller; error may be null.
public interface ClientHandler {
    void onFailed(ConnectResult result, Exception error);
}
