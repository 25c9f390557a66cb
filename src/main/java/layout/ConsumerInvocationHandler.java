/*
 * Dispatches proxy calls by method name alone, ignoring parameter types. equals and hashCode both
 * use identity, so they stay consistent.
 */
package layout;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlin.reflect.KClasses;

// Backs a Consumer proxy: accept casts its value to type and hands it to callback. The
// proxy equals only itself, so a set can hold it and remove it again.
public final class ConsumerInvocationHandler implements InvocationHandler {
    public final KClass type;
    public final Function1 callback;

    public ConsumerInvocationHandler(KClass type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                // KClasses.cast throws when the argument is not an instance of type, and then
                // callback never runs.
                callback.invoke(KClasses.cast(type, args[0]));
                return null;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                // Identity hash, matching the identity equals above.
                return System.identityHashCode(proxy);
            case "toString":
                return "Consumer@" + System.identityHashCode(proxy);
            default:
                // Any other method, including default ones such as andThen, fails with the method
                // named.
                throw new UnsupportedOperationException(method.toString());
        }
    }
}
