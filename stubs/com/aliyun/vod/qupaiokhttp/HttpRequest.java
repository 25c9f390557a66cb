/*
 * Stand-in for the video SDK's HTTP helper, which no registry serves: a GET sent for real through
 * OkHttp, off the calling thread, its answer handed to the callback on OkHttp's own thread.
 */
package com.aliyun.vod.qupaiokhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRequest {
    /**
     * When set, for example to http://127.0.0.1:8080, replaces the scheme, host and port of every
     * URL, so runs and tests reach a server on this machine.
     */
    public static final String HOST_PROPERTY = "httprequest.host";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, final BaseHttpRequestCallback callback) {
        HttpUrl target = HttpUrl.parse(url);
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null) {
            HttpUrl local = HttpUrl.parse(host);
            target = target.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        CLIENT.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code(), body);
                }
            }
        });
    }
}
