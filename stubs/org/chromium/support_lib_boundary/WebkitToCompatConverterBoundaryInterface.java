// Stand-in for a WebView support library interface, which no registry serves.
package org.chromium.support_lib_boundary;

/**
 * Empty here, whereas the support library's interface declares the convert methods.
 */
public interface WebkitToCompatConverterBoundaryInterface {
}
