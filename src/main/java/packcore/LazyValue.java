/*
 * Uses double-checked locking. made is volatile and is written after value, so a thread that sees
 * made as true also sees value. The lock keeps maker from running twice.
 */
package packcore;

// Makes its value once, on the first get, and hands the same one after.
public final class LazyValue<T> implements ValueProvider<T> {
    private final ValueProvider<T> maker;
    private volatile boolean made;
    private T value;

    public LazyValue(ValueProvider<T> maker) {
        this.maker = maker;
    }

    @Override
    public T get() {
        if (!made) {
            synchronized (this) {
                if (!made) {
                    // If maker throws, made stays false and the next get calls maker again. A null
                    // result is cached like any other.
                    value = maker.get();
                    made = true;
                }
            }
        }
        return value;
    }
}
