/*
 * Supplies a value on demand; LazyValue wraps one so the value is made once.
 */
package packcore;

public interface ValueProvider<T> {
    T get();
}
