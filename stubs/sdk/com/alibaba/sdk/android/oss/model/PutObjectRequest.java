// Stand-in for Aliyun OSS Android SDK's PutObjectRequest: put one object, read from a content Uri or
// a local file path.
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final Uri uploadUri;
    private final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
        this.uploadFilePath = null;
    }

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = null;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() { return bucketName; }
    public String getObjectKey() { return objectKey; }
    public Uri getUploadUri() { return uploadUri; }
    public String getUploadFilePath() { return uploadFilePath; }
}
