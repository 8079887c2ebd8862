// Stand-in for Aliyun OSS Android SDK's PutObjectResult: the request id and the ETag (the upper-case
// hex MD5 of the stored bytes) of a put.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String requestId;
    private final String eTag;

    public PutObjectResult(String requestId, String eTag) {
        this.requestId = requestId;
        this.eTag = eTag;
    }

    public String getRequestId() { return requestId; }
    public String getETag() { return eTag; }
}
