/*
 * Failures carry a numeric code and two strings; success carries an untyped result.
 */
package com.aliyun.utils;

// Told how a request ended.
public interface RequestListener {
    void onFail(int code, String message, String detail);

    void onSuccess(Object result, String message);
}
