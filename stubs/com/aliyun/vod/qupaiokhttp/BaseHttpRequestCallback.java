/*
 * Stand-in for the video SDK's HTTP callback base, which no registry serves: HttpRequest calls one
 * of these once per request.
 */
package com.aliyun.vod.qupaiokhttp;

public abstract class BaseHttpRequestCallback {
    public void onSuccess(String body) {
    }

    // code is the HTTP status, or -1 when no answer arrived.
    public void onFailure(int code, String message) {
    }
}
