/*
 * Single-method contract; what reset clears is left to each implementer.
 */
package widget;

public interface Resettable {
    void reset();
}
