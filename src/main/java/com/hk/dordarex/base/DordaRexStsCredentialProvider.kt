/*
 * Fetches temporary upload credentials. It picks the authenticated or readonly token endpoint by
 * whether the persisted account has a token, rejects a failed status or incomplete fields, and
 * wraps the result in ImageUploadCredentials.
 */
package com.hk.dordarex.base

import app.base.ApplicationHolder
import com.hk.dordarex.api.RetrofitClient
import com.hk.melberio.AccountRepository
import com.hk.valdetor.CredentialProvider
import com.hk.valdetor.ImageUploadCredentials
import com.cyberia.gartelin.R

class DordaRexStsCredentialProvider : CredentialProvider {
    /**
     * The service is built from a new RetrofitClient on first use, and that same service handles
     * every later fetch.
     */
    private val apiService by lazy { RetrofitClient().createService<DordaRexStsApi>() }
//lazy: 延迟加载，第一次访问的时候才初始化

    override suspend fun fetchCredentials(forceRefresh: Boolean): ImageUploadCredentials {
        // 如果账号信息里没有token,使用公共token token=""
        // Use account-signed token when logged in, otherwise fall back to readonly STS token.
        val accountInfo = AccountRepository.localCache.getPersistedAccount()
        // A missing account, a null token and a blank token all take the readonly branch.
        val response = if (accountInfo?.token?.isNotBlank() == true) {
            apiService.fetchStsToken(
                hashMapOf(
                    "userId" to accountInfo.userId.toString(),
                    "token" to accountInfo.token
                )
            )
        } else {
            apiService.fetchReadonlyStsToken(
                hashMapOf(
                    "userId" to "ijkasdfsadf",
                    "token" to ""
                )
            )
        }

        // Any non-zero status throws IllegalStateException, with a localized message that includes
        // response.err.
        if (response.status != 0) {
            throw IllegalStateException(
                ApplicationHolder.getApplication()
                    .getString(R.string.cw_upload_credential_failed, response.err)
            )
        }

        // Null fields become empty strings so the blank checks below reject them.
        val accessKeyId = response.accessKeyId.orEmpty()
        val accessKeySecret = response.accessKeySecret.orEmpty()
        val securityToken = response.securityToken.orEmpty()
        val expiration = response.expiration

        // One blank key, secret or token, or an expiration of zero or less, is enough to reject
        // the whole response.
        if (
            accessKeyId.isBlank() ||
            accessKeySecret.isBlank() ||
            securityToken.isBlank() ||
            expiration <= 0L
        ) {
            throw IllegalStateException(
                ApplicationHolder.getApplication()
                    .getString(R.string.cw_upload_credential_incomplete)
            )

        }

        // The expiration value passes through unchanged as expirationEpochSecond.
        return ImageUploadCredentials(
            accessKeyId = accessKeyId,
            accessKeySecret = accessKeySecret,
            securityToken = securityToken,
            expirationEpochSecond = expiration,
        )
    }
}
