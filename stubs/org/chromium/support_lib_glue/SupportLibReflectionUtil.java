// Stand-in for the installed WebView's support library glue, which no registry serves.
package org.chromium.support_lib_glue;

import java.lang.reflect.InvocationHandler;

public final class SupportLibReflectionUtil {
    /**
     * Gives fixed features and name-echoing handlers, unlike the real glue, which builds a factory
     * backed by the installed WebView.
     */
    public static InvocationHandler createWebViewProviderFactory() {
        return handler("factory");
    }

    // The factory answers each getter with a new object, named by its toString.
    private static InvocationHandler handler(String name) {
        return (proxy, method, args) -> {
            switch (method.getName()) {
                case "getSupportedFeatures":
                    return new String[]{"SERVICE_WORKER_BASIC_USAGE", "PROXY_OVERRIDE"};
                case "toString":
                    return name;
                default:
                    return handler(method.getName());
            }
        };
    }
}
