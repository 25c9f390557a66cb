/*
 * Stand-in for the upload SDK's file description, which no registry serves: where one local file
 * goes and the state of its upload. Not final, so a caller can watch status changes.
 */
package com.alibaba.sdk.android.vod.upload.model;

import uploadstate.UploadState;

public class UploadFileInfo {
    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;
    private final int fileType;
    private volatile UploadState status = UploadState.INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object, int fileType) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public int getFileType() {
        return fileType;
    }

    public UploadState getStatus() {
        return status;
    }

    public void setStatus(UploadState status) {
        this.status = status;
    }
}
