package fonts;

// Reads a font's weight (k) and whether it is italic (l).
public interface StyleReader {
    int k(Object font);

    boolean l(Object font);
}
