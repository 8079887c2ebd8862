// Stand-in for Aliyun OSS Android SDK's OSSFederationCredentialProvider: the base of a provider that
// fetches STS credentials itself (getFederationToken).
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    @Override
    public abstract OSSFederationToken getFederationToken() throws ClientException;
}
