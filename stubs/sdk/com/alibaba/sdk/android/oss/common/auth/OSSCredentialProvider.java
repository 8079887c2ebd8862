// Stand-in for Aliyun OSS Android SDK's OSSCredentialProvider: what an OSSClient asks for the
// credentials it signs each request with.
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken() throws ClientException;
}
