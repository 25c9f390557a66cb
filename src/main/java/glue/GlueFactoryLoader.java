/*
 * Loads the WebView support-library glue by reflection. It looks up a fixed class in the
 * provider's class loader and calls its static createWebViewProviderFactory. The result is cast to
 * InvocationHandler. Lookup and invocation failures propagate as the checked exceptions declared.
 */
package glue;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

public final class GlueFactoryLoader {
    public static InvocationHandler loadFactoryHandler() throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ClassLoader loader = WebView.getWebViewClassLoader();
        // Robolectric has no provider loader: then the glue is this library's.
        return loadFactoryHandler(loader != null ? loader : GlueFactoryLoader.class.getClassLoader());
    }

    public static InvocationHandler loadFactoryHandler(ClassLoader loader) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Passing false skips static initialization during lookup. The class initializes only when
        // invoke runs the static method, with null as its receiver.
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader)
                .getMethod("createWebViewProviderFactory").invoke(null);
    }
}
