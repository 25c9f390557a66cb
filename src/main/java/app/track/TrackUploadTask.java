/*
 * Deferred form of TrackLogger.track: the constructor captures the event arguments, and run sends
 * the same kind of GET request from whichever thread executes it.
 */
package app.track;

import query.TrackQuery;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.vod.qupaiokhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import device.ContextInfo;
import http.TrackCallback;

public final class TrackUploadTask implements Runnable {
    public final TrackLogger logger;
    public final String logStore;
    public final Map params;
    /**
     * Category, level, source and log store are fixed to the same values that TrackLogger uses on
     * its direct path, so queued and direct requests carry matching queries.
     */
    public final String category = "upload";
    public final String level = "debug";
    public final String trackId;
    public final String source = "upload";
    public final int eventType;
    public final String ipAddress;
    public final Context context;

    public TrackUploadTask(TrackLogger trackLogger, HashMap params, String trackId, int eventType, String ipAddress, Context context) {
        this.logger = trackLogger;
        this.logStore = "upload";
        this.params = params;
        this.trackId = trackId;
        this.eventType = eventType;
        this.ipAddress = ipAddress;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StringBuilder sb = new StringBuilder();
        TrackLogger trackLogger = this.logger;
        sb.append("https://videocloud." + (TextUtils.isEmpty(null) ? "cn-hangzhou" : null) + ".log.aliyuncs.com/logstores/" + this.logStore + "/track?APIVersion=0.6.0");
        // The logger's topic is read when run executes, not when the task is built, so a topic
        // changed in between is the one that gets sent.
        sb.append(TrackQuery.build(this.params, this.category, this.level, this.trackId, this.source, this.eventType, this.ipAddress == null ? trackLogger.topic : this.ipAddress, ContextInfo.describe(this.context)));
        HttpRequest.get(sb.toString(), new TrackCallback(1, this));
    }
}
