/*
 * Builds a dynamic proxy that implements only type, defined in type's class loader. type must be
 * an interface, or newProxyInstance throws.
 */
package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryProxies {
    // Every call on the result goes to the handler; null stays null.
    public static Object castTo(Class<?> type, InvocationHandler handler) {
        return handler == null ? null : Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
