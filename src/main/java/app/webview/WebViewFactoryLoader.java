/*
 * Chooses the WebView provider factory once, in a static initializer, from a reflection handler
 * that GlueFactoryLoader loads. A missing glue class yields an incompatible fallback factory, and
 * other reflection failures abort class initialization.
 */
package app.webview;

import android.support.v4.media.session.RoleAdapter;

import boundary.BoundaryProxies;

import com.google.android.gms.internal.cast.IncompatibleWebViewProviderFactory;

import glue.GlueFactoryLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public abstract class WebViewFactoryLoader {
    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory provider;
        InvocationHandler handler;
        try {
            handler = GlueFactoryLoader.loadFactoryHandler();
        } catch (ClassNotFoundException e) {
            handler = null;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Thrown from a static initializer, this surfaces as ExceptionInInitializerError on
            // first use of the class.
            throw new RuntimeException(e);
        }
        if (handler == null) {
            // No support library glue in the installed WebView provider.
            provider = new IncompatibleWebViewProviderFactory();
        } else {
            // The handler is cast to the boundary interface through a proxy before it is wrapped.
            provider = new RoleAdapter(25,
                    (WebViewProviderFactoryBoundaryInterface) BoundaryProxies.castTo(WebViewProviderFactoryBoundaryInterface.class, handler));
        }
        factory = provider;
    }
}
