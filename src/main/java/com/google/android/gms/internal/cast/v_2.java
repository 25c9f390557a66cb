package com.google.android.gms.internal.cast;

import java.util.List;

public final class v_2 {
    // May be null.
    public List e;
}
