/*
 * Implementers receive int values through two one-argument methods; nothing else is defined.
 */
package widget;

// Told of position changes.
public interface PositionCallback {
    void d(int value);

    void i(int value);
}
