/*
 * A single-method contract with the same name and signature as WebViewClient's
 * shouldInterceptRequest.
 */
package serviceworker;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

// Handed in by the caller.
public interface InterceptClient {
    WebResourceResponse shouldInterceptRequest(WebResourceRequest request);
}
