/*
 * Two queries on an untyped font object.
 */
package fonts;

// Reads a font's weight and whether it is italic.
public interface StyleReader {
    int weight(Object font);

    boolean isItalic(Object font);
}
