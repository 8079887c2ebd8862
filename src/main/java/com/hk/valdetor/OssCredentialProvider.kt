/*
 * Adapts the manager's credentialFetcher to UploadEventsHolder by copying the fetched access key
 * id, secret, security token and expiry epoch second into OssCredentials. It logs each request
 * with its forceRefresh flag before fetching.
 */
package com.hk.valdetor

import com.hk.obvivia.OssCredentials
import com.hk.obvivia.UploadEventsHolder
import app.upload.MessageChecks

class OssCredentialProvider(private val manager: ImageUploadManager) : UploadEventsHolder {

    /**
     * 作用:
     *     获取OSS上传临时凭证。
     * 入参:
     *     - forceRefresh: 是否强制刷新临时凭证。
     * 出参:
     *     返回OssCredentials(accessKeyId、accessKeySecret、securityToken、过期时间)供SDK初始化上传凭证。
     */
    override suspend fun fetchCredentials(forceRefresh: Boolean): OssCredentials {
        MessageChecks.checkMessage("请求上传凭证：forceRefresh=$forceRefresh")
        // The catch rethrows the same throwable unchanged, so fetch failures and cancellation
        // reach the caller as they are.
        return try {
            // forceRefresh passes straight through. This class keeps no credentials of its own, so
            // every call fetches anew.
            val source = manager.credentialFetcher.fetchCredentials(forceRefresh)
            val accessKeyId = source.accessKeyId;
            val securityToken = source.securityToken;
            val expirationEpochSecond = source.expirationEpochSecond;
            OssCredentials(
                accessKeyId = accessKeyId,
                accessKeySecret = source.accessKeySecret,
                securityToken = securityToken,
                expirationEpochSecond = expirationEpochSecond
            )
        } catch (throwable: Throwable) {
            throw throwable
        }
    }
}
