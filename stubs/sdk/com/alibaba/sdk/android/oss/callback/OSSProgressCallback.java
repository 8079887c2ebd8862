// Stand-in for Aliyun OSS Android SDK's OSSProgressCallback: told how many bytes of a request were
// sent so far.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
