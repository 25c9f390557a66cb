/*
 * Keeps the converter boundary object it was given; the final field is never replaced.
 */
package compat;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class CompatConverter {
    public final WebkitToCompatConverterBoundaryInterface converter;

    public CompatConverter(WebkitToCompatConverterBoundaryInterface converter) {
        this.converter = converter;
    }
}
