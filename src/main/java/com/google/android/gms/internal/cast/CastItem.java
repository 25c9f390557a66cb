/*
 * Raw, untyped list; readers must handle null and cast elements.
 */
package com.google.android.gms.internal.cast;

import java.util.List;

public final class CastItem {
    // May be null.
    public List items;
}
