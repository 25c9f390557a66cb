/*
 * Single abstract method, so a lambda can implement it.
 */
package com.google.android.gms.internal.cast;

import caststatus.StatusUpdate;

// Handed in by the caller; receives status updates (TaskRunnable case 22).
public interface StatusUpdateListener {
    void onStatusUpdate(StatusUpdate update);
}
