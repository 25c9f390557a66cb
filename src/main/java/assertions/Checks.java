/*
 * Both methods throw IllegalArgumentException on false. The plain one gives no message. The
 * message is built before the call, even when the check passes.
 */
package assertions;

public final class Checks {
    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkWithMessage(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
