/*
 * Pairs a context with the receiver that an intent is passed on to. Both are fixed at
 * construction, and the class has no logic of its own.
 */
package packs;

import android.content.BroadcastReceiver;
import android.content.Context;

// Hands an intent received in context on to listener.
public final class IntentRelay {
    public final Context context;
    public final BroadcastReceiver listener;

    public IntentRelay(Context context, BroadcastReceiver listener) {
        this.context = context;
        this.listener = listener;
    }
}
