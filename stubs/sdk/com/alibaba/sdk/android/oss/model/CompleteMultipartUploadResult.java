// Stand-in for Aliyun OSS Android SDK's CompleteMultipartUploadResult: the finished multipart upload
// (request id, ETag and the body of a server callback, null when none was set).
package com.alibaba.sdk.android.oss.model;

public class CompleteMultipartUploadResult {
    private final String requestId;
    private final String eTag;
    private final String serverCallbackReturnBody;

    public CompleteMultipartUploadResult(String requestId, String eTag, String serverCallbackReturnBody) {
        this.requestId = requestId;
        this.eTag = eTag;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public String getRequestId() { return requestId; }
    public String getETag() { return eTag; }
    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}
