package com.aliyun.utils;

import android.util.Log;

public final class i_2 {
    public static void e(String message) {
        Log.d("ProxyCache", message);
    }
}
