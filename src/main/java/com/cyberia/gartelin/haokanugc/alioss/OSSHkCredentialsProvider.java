/*
 * Feeds the OSS client short-lived credentials: whenever the SDK asks for a token, it forces a
 * blocking STS fetch through STS_Model, wraps the static fields that fetch fills, and turns any
 * exception into a ClientException.
 */
package com.cyberia.gartelin.haokanugc.alioss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.cyberia.gartelin.foundation.logsys.LogHelper;

public class OSSHkCredentialsProvider extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {

            final boolean force = true; // 每次都强制刷新sts
            STS_Model.getAliYunSTS(force);
            // getAliYunSTS does not throw on failure, so these may hold the last successful
            // values, or null.
            String ak = STS_Model.AccessKeyId;
            String sk = STS_Model.AccessKeySecret;
            String token = STS_Model.SecurityToken;
            long expiration = STS_Model.Expiration;
            LogHelper.d("facebookLogin", "getFederationToken AccessKeySecret \u9274\u6743");
            // Expiration is divided by 1000 before use, e.g. 3600000 becomes 3600.
            return new OSSFederationToken(ak, sk, token, expiration/1000);

        } catch (Exception e) {
            LogHelper.d("facebookLogin", "getFederationToken Exception :" + e.toString());
            throw new ClientException(e);
        }
    }
}
