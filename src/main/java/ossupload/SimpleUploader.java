/*
 * Holds the state of one single-put upload: the file, the OSS config and client, the running task
 * and the report values. The context is held through a WeakReference, so the uploader does not
 * keep it reachable. recordFailure only stores a code and message in reportInfo. reportFailure
 * sends them as a track event built on a fresh ReportInfo and leaves reportInfo untouched.
 */
package ossupload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.vod.upload.model.OSSConfig;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import app.track.TrackLogger;
import app.track.TrackerRegistry;

import client.UploadClient;

import uploadstate.ReportInfo;

import java.lang.ref.WeakReference;

/**
 * Uploads one file in a single put: TaskRunnable kind 6 starts it, RoleAdapter role 27 gets its
 * outcome.
 */
public final class SimpleUploader {
    public final WeakReference contextRef;
    public final UploadFileInfo fileInfo;
    public final OSSConfig config;
    public final ClientConfiguration clientConfig;
    public OSS client;
    public OSSAsyncTask task;
    public final ReportInfo reportInfo = new ReportInfo();
    public final UploadClient uploadClient;

    public SimpleUploader(Context context, UploadFileInfo fileInfo, OSSConfig config, ClientConfiguration clientConfig,
            UploadClient uploadClient) {
        this.contextRef = new WeakReference<>(context);
        this.fileInfo = fileInfo;
        this.config = config;
        this.clientConfig = clientConfig;
        this.uploadClient = uploadClient;
    }

    public static void recordFailure(SimpleUploader uploader, String code, String message) {
        uploader.reportInfo.errorCode = code;
        uploader.reportInfo.errorMessage = message;
    }

    // Sent on the registered tracker's main queue as the success event is, with the values of now.
    public static void reportFailure(SimpleUploader uploader, String code, String message) {
        // The tracker is looked up by UploadClient's class name. If no tracker is registered, or
        // it has no main queue, the failure is simply not reported.
        TrackLogger tracker = TrackerRegistry.getTracker(UploadClient.class.getName());
        if (tracker != null && tracker.mainQueue != null) {
            // A new ReportInfo is built here so that the posted event carries this call's code and
            // message, whatever reportInfo holds later.
            ReportInfo failure = new ReportInfo();
            failure.errorCode = code;
            failure.errorMessage = message;
            // Posting defers the track call to the main queue, so this method returns before the
            // event is sent.
            tracker.mainQueue.post(() -> tracker.track(null, "upload", 20003, failure.toArgs()));
        }
    }
}
