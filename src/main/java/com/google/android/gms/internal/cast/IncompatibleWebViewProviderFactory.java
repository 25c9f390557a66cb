/*
 * Every capability getter and createWebView throws UnsupportedOperationException, whatever
 * argument is passed. The only exception is the feature query, which returns an empty list. A
 * caller that checks features first therefore sees nothing supported. A caller that asks for a
 * controller, statics or the converter directly gets an exception instead.
 */
package com.google.android.gms.internal.cast;

import android.webkit.WebView;

import app.webview.WebViewProviderFactory;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The factory when the installed WebView has no support library glue.
 */
public final class IncompatibleWebViewProviderFactory implements WebViewProviderFactory {
    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Throws before webView is read, so null and non-null behave alike.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ProxyControllerBoundaryInterface getProxyController() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String[] getSupportedFeatures2() {
        // A new empty array on each call, so callers may change it without affecting later
        // results.
        return new String[0];
    }

    @Override
    public final TracingControllerBoundaryInterface getTracingController() {
        // Like the other getters, this throws; no partial tracing support exists.
        throw new UnsupportedOperationException();
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        throw new UnsupportedOperationException();
    }
}
