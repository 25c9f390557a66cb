package com.aliyun.utils;

public final class e_2 {
    // Handed in by the caller; null when nobody listens.
    public d_2 outerListener;
}
