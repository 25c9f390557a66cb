/*
 * Checks that WebViewFactoryLoader's static factory reaches the glue in SupportLibReflectionUtil,
 * which answers every getter with an object whose toString is the getter's name. It also checks
 * that IncompatibleWebViewProviderFactory, the fallback used when no glue class loads, rejects
 * every call. The remaining tests cover WebViewCompatHolder's converter and a role-0 RoleAdapter
 * that wraps an InterceptClient as a service worker client.
 */
package webview;

import static org.junit.Assert.*;

import android.support.v4.media.session.RoleAdapter;
import android.webkit.WebResourceResponse;

import app.webview.WebViewCompatHolder;
import app.webview.WebViewFactoryLoader;
import app.webview.WebViewProviderFactory;

import com.google.android.gms.internal.cast.IncompatibleWebViewProviderFactory;

import glue.GlueFactoryLoader;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import serviceworker.InterceptClient;

@RunWith(RobolectricTestRunner.class)
public class WebViewFactoryTest {
    @Test
    public void factoryReachesGlue() {
        WebViewProviderFactory f = WebViewFactoryLoader.factory;
        assertEquals(25, ((RoleAdapter) f).kind);
        // The features come unchanged from the glue's getSupportedFeatures.
        assertArrayEquals(new String[]{"SERVICE_WORKER_BASIC_USAGE", "PROXY_OVERRIDE"}, f.getSupportedFeatures2());
        assertEquals("createWebView", f.createWebView(null).toString());
        assertEquals("getStatics", f.getStatics().toString());
        assertEquals("getServiceWorkerController", f.getServiceWorkerController().toString());
        assertEquals("getTracingController", f.getTracingController().toString());
        assertEquals("getProxyController", f.getProxyController().toString());
        assertEquals("getWebkitToCompatConverter", f.getWebkitToCompatConverter().toString());
    }

    // The static factory is built once per class loader, so the no-glue path is tested directly.
    @Test
    public void noGlue() {
        // A loader whose parent is null sees only bootstrap classes, so the glue class is never
        // found.
        assertThrows(ClassNotFoundException.class, () -> GlueFactoryLoader.loadFactoryHandler(new ClassLoader(null) {}));
        IncompatibleWebViewProviderFactory f = new IncompatibleWebViewProviderFactory();
        assertEquals(0, f.getSupportedFeatures2().length);
        for (ThrowingRunnable r : new ThrowingRunnable[]{() -> f.createWebView(null), f::getStatics, f::getServiceWorkerController,
                f::getTracingController, f::getProxyController, f::getWebkitToCompatConverter}) {
            assertThrows(UnsupportedOperationException.class, r);
        }
    }

    @Test
    public void compatHolder() {
        assertEquals("getWebkitToCompatConverter", WebViewCompatHolder.factory.converter.toString());
    }

    @Test
    public void serviceWorkerClient() {
        WebResourceResponse answer = new WebResourceResponse("text/plain", "UTF-8", null);
        InterceptClient client = request -> answer;
        RoleAdapter c = new RoleAdapter(0, client);
        // The client's response is returned as the same instance, not copied.
        assertSame(answer, c.shouldInterceptRequest(null));
        // Only the intercept feature is advertised.
        assertArrayEquals(new String[]{"SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST"}, c.getSupportedFeatures());
    }
}
