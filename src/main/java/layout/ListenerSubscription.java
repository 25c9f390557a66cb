/*
 * Immutable record of a later reflective removal. consumer must be the very object registered, as
 * the proxies equal only themselves.
 */
package layout;

import java.lang.reflect.Method;

// What removing a listener takes: remove.invoke(target, consumer).
public final class ListenerSubscription {
    public final Method remove;
    public final Object target;
    public final Object consumer;

    public ListenerSubscription(Method remove, Object target, Object consumer) {
        this.remove = remove;
        this.target = target;
        this.consumer = consumer;
    }
}
