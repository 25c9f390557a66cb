package com.google.android.gms.internal.cast;

import caststatus.StatusUpdate;

// Handed in by the caller; receives status updates (TaskRunnable case 22).
public interface p_2 {
    void z0(StatusUpdate update);
}
