/*
 * A mutable public slot; notifiers must check it for null first.
 */
package com.aliyun.utils;

public final class RequestListenerHolder {
    // Handed in by the caller; null when nobody listens.
    public RequestListener outerListener;
}
