/*
 * Exposes one shared converter that wraps the loaded provider factory's converter.
 */
package app.webview;

import compat.CompatConverter;

public abstract class WebViewCompatHolder {
    public static final CompatConverter factory = new CompatConverter(WebViewFactoryLoader.factory.getWebkitToCompatConverter());
}
