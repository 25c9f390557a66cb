package com.google.android.gms.internal.cast;

import android.webkit.WebView;

import app.webview.WebViewProviderFactory;

import org.chromium.support_lib_boundary.*;

/**
 * The factory when the installed WebView has no support library glue.
 */
public final class y0_2 implements WebViewProviderFactory {
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException();
    }

    public final ProxyControllerBoundaryInterface getProxyController() {
        throw new UnsupportedOperationException();
    }

    public final ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        throw new UnsupportedOperationException();
    }

    public final StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException();
    }

    public final String[] getSupportedFeatures2() {
        return new String[0];
    }

    public final TracingControllerBoundaryInterface getTracingController() {
        throw new UnsupportedOperationException();
    }

    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException();
    }
}
