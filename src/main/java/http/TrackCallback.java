/*
 * Logs one track request's answer: success at debug level with the body, failure at warning level
 * with code and message.
 */
package http;

import android.util.Log;

import com.aliyun.vod.qupaiokhttp.BaseHttpRequestCallback;

/**
 * Logs the answer to one track request; the tag tells which path sent it.
 */
public final class TrackCallback extends BaseHttpRequestCallback {
    public final int tag;
    public final Object source;

    public TrackCallback(int tag, Object source) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public final void onSuccess(String body) {
        // source is dereferenced here, so a null source throws on success; onFailure never touches
        // it.
        Log.d("TrackCallback", "track " + this.tag + " sent by " + this.source.getClass().getSimpleName() + ": " + body);
    }

    @Override
    public final void onFailure(int code, String message) {
        Log.w("TrackCallback", "track " + this.tag + " failed, " + code + ": " + message);
    }
}
