/*
 * Adapts the OSS multipart-upload progress callback to a plain (currentSize, totalSize) lambda,
 * passing every update straight through.
 */
package com.hk.obvivia

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest

internal class UploadProgressListener(
    private val onProgress: (Long, Long) -> Unit,
) : OSSProgressCallback<MultipartUploadRequest<*>> {
    override fun onProgress(
        request: MultipartUploadRequest<*>,
        currentSize: Long,
        totalSize: Long
    ) {
        onProgress(currentSize, totalSize)
    }
}
