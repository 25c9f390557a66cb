package layout;

import functions.UnaryCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import reflect.ClassRef;

// Backs a Consumer proxy: accept casts its value to type's class and hands it to callback. The
// proxy equals only itself, so a set can hold it and remove it again.
public final class ConsumerInvocationHandler implements InvocationHandler {
    public final ClassRef type;
    public final UnaryCallback callback;

    public ConsumerInvocationHandler(ClassRef type, UnaryCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "accept":
                callback.invoke(type.type.cast(args[0]));
                return null;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "Consumer@" + System.identityHashCode(proxy);
            default:
                throw new UnsupportedOperationException(method.toString());
        }
    }
}
