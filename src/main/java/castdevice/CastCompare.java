/*
 * True when both are null or a.equals(b) holds.
 */
package castdevice;

public final class CastCompare {
    // Null-safe equals: two nulls are the same.
    public static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
