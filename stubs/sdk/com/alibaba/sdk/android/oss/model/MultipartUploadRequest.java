// Stand-in for Aliyun OSS Android SDK's MultipartUploadRequest: upload one object in parts, read from
// a content Uri or a local file path, with its metadata.
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.util.Map;

public class MultipartUploadRequest<T extends MultipartUploadRequest> {
    private final String bucketName;
    private final String objectKey;
    private final Uri uploadUri;
    private final String uploadFilePath;
    private final ObjectMetadata metadata;
    private long partSize = 256 * 1024;
    private Map<String, String> callbackParam;
    private OSSProgressCallback<T> progressCallback;

    public MultipartUploadRequest(String bucketName, String objectKey, Uri uploadUri, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
        this.uploadFilePath = null;
        this.metadata = metadata;
    }

    public MultipartUploadRequest(String bucketName, String objectKey, String uploadFilePath, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = null;
        this.uploadFilePath = uploadFilePath;
        this.metadata = metadata;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public Uri getUploadUri() { return uploadUri; }
    public String getUploadFilePath() { return uploadFilePath; }
    public ObjectMetadata getMetadata() { return metadata; }
    public long getPartSize() { return partSize; }
    public void setPartSize(long partSize) { this.partSize = partSize; }

    /** OSS's upload callback: callbackUrl, callbackBody (and its type), POSTed after the upload. */
    public void setCallbackParam(Map<String, String> callbackParam) { this.callbackParam = callbackParam; }
    public Map<String, String> getCallbackParam() { return callbackParam; }
    public void setProgressCallback(OSSProgressCallback<T> progressCallback) { this.progressCallback = progressCallback; }
    public OSSProgressCallback<T> getProgressCallback() { return progressCallback; }
}
