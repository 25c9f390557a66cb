/*
 * Sends tracking events as HTTP GET requests whose query string TrackQuery.build assembles from
 * the caller's parameters and a description of the held Context. Calls made on the main thread are
 * handed to this logger's own queue as TrackUploadTask instances, and calls from any other thread
 * send immediately.
 */
package app.track;

import query.TrackQuery;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.vod.qupaiokhttp.HttpRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import device.ContextInfo;
import http.TrackCallback;
import worker.TaskRunner;

public final class TrackLogger {
    public final TaskRunner mainQueue;
    public WeakReference contextRef;
    public final TaskRunner sessionQueue;
    public String topic = null;

    public TrackLogger(TaskRunner mainQueue) {
        this.mainQueue = mainQueue;
        // The session queue is named after its creation time in milliseconds, so each logger gets
        // its own queue.
        this.sessionQueue = new TaskRunner(String.valueOf(System.currentTimeMillis()), 1);
    }

    public final void track(HashMap params, String trackId, int eventType, String ipAddress) {
        Context context = (Context) this.contextRef.get();
        // On the main thread the upload is queued; elsewhere it is sent right away.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.sessionQueue.post(new TrackUploadTask(this, params, trackId, eventType, ipAddress, context));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("https://videocloud.").append((TextUtils.isEmpty(null) ? "cn-hangzhou" : null)).append(".log.aliyuncs.com/logstores/").toString());
        sb.append("upload" + "/track?APIVersion=0.6.0");
        // When ipAddress is null, the logger's topic field is sent in its place.
        sb.append(TrackQuery.build(params, "upload", "debug", trackId, "upload", eventType, ipAddress == null ? topic : ipAddress, ContextInfo.describe(context)));
        String url = sb.toString();
        HttpRequest.get(url, new TrackCallback(2, this));
    }
}
