package functions;

// Handed in by the caller; takes one value.
public interface UnaryCallback {
    void invoke(Object value);
}
