/*
 * Writes message at debug level under the fixed tag ProxyCache.
 */
package com.aliyun.utils;

import android.util.Log;

public final class ProxyLog {
    public static void e(String message) {
        Log.d("ProxyCache", message);
    }
}
