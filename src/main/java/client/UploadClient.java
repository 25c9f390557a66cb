/*
 * Each method forwards one outcome to the VOD upload callback, and a null callback turns every
 * call into a no-op. currentFile is read at call time and passed as is. onTokenExpired carries no
 * file.
 */
package client;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Passes upload outcomes for the current file on to the callback the caller handed in, if any.
 */
public final class UploadClient {
    public final VODUploadCallback callback;
    /**
     * Null until the caller sets it, and then passed along as null.
     */
    public UploadFileInfo currentFile;

    public UploadClient(VODUploadCallback callback) {
        this.callback = callback;
    }

    public final void onFailed(String code, String message) {
        if (callback != null) {
            // code and message are forwarded unchanged.
            callback.onUploadFailed(currentFile, code, message);
        }
    }

    public final void onTokenExpired() {
        if (callback != null) {
            callback.onUploadTokenExpired();
        }
    }

    public final void onSucceeded() {
        if (callback != null) {
            callback.onUploadSucceed(currentFile);
        }
    }
}
