/*
 * Returns for any non-null value; otherwise throws NullPointerException with a fixed message.
 */
package checks;

public final class Require {
    // Throws NullPointerException when value is null.
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
