/*
 * Holds the shared state of one multipart upload that PartStep, TaskRunnable and the three
 * OssCallbacks work on: the file info, the upload id, the next part's offset and number, and the
 * list of finished parts. uploadPart reads the next slice of the file from uploadOffset and posts
 * its request to handler(), a lazily started HandlerThread, so part requests run in post order on
 * that one thread rather than on the caller's. If the read fails, the file is marked FAIlURE and
 * uploadClient is told, and nothing is posted.
 */
package ossupload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.OssCallback;
import android.support.v4.media.TaskRunnable;
import android.support.v4.media.session.RoleAdapter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.vod.upload.model.OSSConfig;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import client.UploadClient;

import stats.ProgressReport;

import uploadstate.UploadState;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one file in parts on its own thread: PartStep 1 initiates, the parts follow in order,
 * PartStep 2 completes.
 */
public final class PartUploader {
    public UploadFileInfo fileInfo;
    public OSS client;
    public final Context context;
    public final OSSConfig config;
    public final ClientConfiguration clientConfig;
    // -1 until an upload is initiated, then the file offset of the next part.
    public Long uploadOffset = -1L;
    // The next part's number, from 1, or -1 once every part is sent.
    public int partIndex;
    /**
     * The complete request in PartStep 2 sends this list, so it must hold every sent part by the
     * time that step runs.
     */
    public final List parts = new ArrayList();
    public boolean started;
    public OssCallback initCallback = new OssCallback(1, this);
    public OssCallback partCallback = new OssCallback(2, this);
    public OssCallback completeCallback = new OssCallback(3, this);
    public ProgressReport report;
    public final UploadClient uploadClient;
    public String uploadId;
    private Handler handler;

    public PartUploader(Context context, OSSConfig config, ClientConfiguration clientConfig, UploadClient uploadClient) {
        this.context = context;
        this.config = config;
        this.clientConfig = clientConfig;
        this.uploadClient = uploadClient;
    }

    /**
     * The method is synchronized so that two threads calling it at once cannot each start a
     * HandlerThread.
     */
    public final synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PartUploader");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    // Sends the part at uploadOffset, at most the part size (1048576 when 0) long.
    public static void uploadPart(PartUploader uploader) {
        // For example, with a configured part size of 0, every part except the last is 1048576
        // bytes.
        long size = uploader.config.getPartSize() == 0L ? 1048576L : uploader.config.getPartSize();
        UploadFileInfo info = uploader.fileInfo;
        try (RandomAccessFile file = new RandomAccessFile(info.getFilePath(), "r")) {
            // The last part is shorter. With a file length of 2500000, a part size of 1048576 and
            // an uploadOffset of 2097152, this gives min(1048576, 402848) = 402848 bytes. If the
            // file shrinks, readFully throws EOFException and the catch below handles it.
            byte[] data = new byte[(int) Math.min(size, file.length() - uploader.uploadOffset)];
            // If no upload was initiated, uploadOffset is still -1, so seek throws an IOException
            // and the catch below handles it.
            file.seek(uploader.uploadOffset);
            file.readFully(data);
            UploadPartRequest request = new UploadPartRequest(info.getBucket(), info.getObject(), uploader.uploadId, uploader.partIndex);
            request.setPartContent(data);
            // Progress for this part goes to a RoleAdapter with role 28 that is bound to this
            // uploader.
            request.setProgressCallback(new RoleAdapter(28, uploader));
            // The request is posted, not run here, so the network call happens on the uploader's
            // thread. The file is already closed by then, which is fine because the bytes are
            // already in data.
            uploader.handler().post(new TaskRunnable(uploader, request, 10));
        } catch (IOException e) {
            // The failure is reported with the code ClientException and the exception's text.
            info.setStatus(UploadState.FAIlURE);
            uploader.uploadClient.onFailed("ClientException", e.toString());
        }
    }
}
