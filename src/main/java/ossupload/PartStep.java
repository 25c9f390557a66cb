/*
 * Builds one multipart request for the uploader's file and runs it at once, through TaskRunnable
 * kind 10, on the calling thread. Step 1 sends an initiate request. Any other step value sends a
 * complete request carrying uploader.uploadId and uploader.parts, so both must be filled in before
 * that step runs.
 */
package ossupload;

import android.support.v4.media.TaskRunnable;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Step 1 initiates the uploader's multipart upload; step 2 completes it with the parts sent.
 */
public final class PartStep implements Runnable {
    private final PartUploader uploader;
    private final int step;

    public PartStep(PartUploader uploader, int step) {
        this.uploader = uploader;
        this.step = step;
    }

    @Override
    public final void run() {
        // fileInfo is read when run is called, not at construction, so it must be set on the
        // uploader by then.
        UploadFileInfo info = uploader.fileInfo;
        new TaskRunnable(uploader, step == 1 ? new InitiateMultipartUploadRequest(info.getBucket(), info.getObject())
                : new CompleteMultipartUploadRequest(info.getBucket(), info.getObject(), uploader.uploadId, uploader.parts), 10).run();
    }
}
