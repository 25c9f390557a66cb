/*
 * Single-method callback: results arrive as plain Object, so receivers must cast.
 */
package util;

// Handed in by the caller: receives each result a parser produces.
public interface ResultConsumer {
    void accept(Object result);
}
