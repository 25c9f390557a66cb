/*
 * Immutable code. There is no equals override, so two results are compared by identity. Example:
 * code 7 prints as ConnectResult{errorCode=7}.
 */
package apiresult;

// The outcome of a connection step; 0 is success.
public final class ConnectResult {
    public final int errorCode;

    public ConnectResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectResult{errorCode=" + errorCode + "}";
    }
}
