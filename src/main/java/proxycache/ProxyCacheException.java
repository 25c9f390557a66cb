/*
 * Checked proxy error that keeps its cause. A null cause makes construction throw
 * NullPointerException.
 */
package proxycache;

public final class ProxyCacheException extends Exception {
    // The message carries the cause's message too.
    public ProxyCacheException(String message, Throwable cause) {
        super(message + ": " + cause.getMessage(), cause);
    }
}
