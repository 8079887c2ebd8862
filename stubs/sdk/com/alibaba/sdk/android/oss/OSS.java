// Stand-in for Aliyun OSS Android SDK's OSS interface: what a client does (OSSClient is the one).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    CompleteMultipartUploadResult multipartUpload(MultipartUploadRequest request) throws ClientException, ServiceException;

    boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException;
}
