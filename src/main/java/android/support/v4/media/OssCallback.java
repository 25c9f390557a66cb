/*
 * Drives uploads by reacting to the OSS client's callbacks. Progress for a single put is forwarded
 * to the upload client's listener, and each multipart step starts the next one. An initiate result
 * stores the upload id and starts part 1 at offset 0. Each part result stores its ETag and
 * advances the offset, then uploads the next part, stops for a pause, or posts the complete step.
 * The PartUploader's uploadId, uploadOffset, partIndex and parts hold the state shared between
 * steps, so they are updated before the next part starts.
 */
package android.support.v4.media;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import client.UploadClient;

import ossupload.PartStep;
import ossupload.PartUploader;
import ossupload.SimpleUploader;

import uploadstate.UploadState;

import java.io.File;

/**
 * Client callbacks chosen by kind: 26 is a put's progress (target a SimpleUploader); 1, 2 and 3
 * are the outcomes of a PartUploader's initiate, part and complete.
 */
public class OssCallback implements OSSProgressCallback, OSSCompletedCallback {
    public final int kind;
    public final Object target;

    public OssCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        // Every other kind ignores progress events.
        if (kind == 26) {
            UploadClient uploadClient = ((SimpleUploader) target).uploadClient;
            if (uploadClient.callback != null) {
                uploadClient.callback.onUploadProgress(uploadClient.currentFile, currentSize, totalSize);
            }
        }
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // All outcome kinds expect a PartUploader target, so it is cast before kind is examined.
        PartUploader uploader = (PartUploader) target;
        if (kind == 1) {
            // A fresh upload id restarts the offset and part numbering, whatever earlier state the
            // uploader held.
            uploader.uploadId = ((InitiateMultipartUploadResult) result).getUploadId();
            uploader.uploadOffset = 0L;
            uploader.partIndex = 1;
            PartUploader.uploadPart(uploader);
        } else if (kind == 2) {
            UploadPartRequest part = (UploadPartRequest) request;
            uploader.parts.add(new PartETag(part.getPartNumber(), ((UploadPartResult) result).getETag()));
            // The offset counts bytes sent so far. Example: two 100-byte parts of a 250-byte file
            // leave the offset at 200, so more is true and partIndex becomes 3.
            uploader.uploadOffset += part.getPartContent().length;
            boolean more = uploader.uploadOffset < new File(uploader.fileInfo.getFilePath()).length();
            // -1 marks that no part remains. A pause requested during the last part still stops
            // here, before completion is posted.
            uploader.partIndex = more ? part.getPartNumber() + 1 : -1;
            // A pause takes effect between parts; resuming goes on from partIndex.
            if (uploader.fileInfo.getStatus() == UploadState.PAUSING) {
                uploader.fileInfo.setStatus(UploadState.PAUSED);
            } else if (more) {
                PartUploader.uploadPart(uploader);
            } else {
                // The complete step is posted to the uploader's handler, so it is not run from
                // inside this callback.
                uploader.handler().post(new PartStep(uploader, 2));
            }
        } else if (kind == 3) {
            // A successful complete step ends the multipart flow.
            uploader.fileInfo.setStatus(UploadState.SUCCESS);
            uploader.uploadClient.onSucceeded();
        }
    }

    // Any step failing fails the upload.
    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        PartUploader uploader = (PartUploader) target;
        uploader.fileInfo.setStatus(UploadState.FAIlURE);
        // A client error has no service error code, so a fixed label and the exception text are
        // passed instead. The else branch reads serviceException, so one of the two must be
        // non-null.
        if (clientException != null) {
            uploader.uploadClient.onFailed("ClientException", clientException.toString());
        } else {
            uploader.uploadClient.onFailed(serviceException.getErrorCode(), serviceException.getMessage());
        }
    }
}
