/*
 * Caches one set of OSS temporary credentials behind a coroutine mutex and refreshes them from the
 * provider when asked or when they are close to expiry. getValidCredentials and invalidate take
 * the same lock, so a refresh and a clear never interleave, and concurrent callers wait for a
 * single fetch instead of each fetching. Fetched credentials must have no blank fields and a
 * positive expiration before they replace the cache.
 */
package com.hk.obvivia.internal

import com.hk.valdetor.OssCredentialProvider
import com.hk.obvivia.OssCredentials
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 范围很小的进程级凭证存储。
 */
internal class OssCredentialStore(
    private val credentialSource: OssCredentialProvider,
) {
    private val mutex = Mutex()
    private var cachedCredentials: OssCredentials? = null

    /**
     * Returns the cache unless forceRefresh is set or the cached set is expiring soon; otherwise
     * it fetches while still holding the lock, so a fetch or validation failure propagates and the
     * previous cache stays in place.
     */
    suspend fun getValidCredentials(forceRefresh: Boolean): OssCredentials {
        return mutex.withLock {
            cachedCredentials?.let { cached ->
                if (!forceRefresh && !OssCredentials.isExpiringSoon(cached)) {
                    CredentialLogger.log(
                        "凭证校验通过：命中缓存，accessKeyId=${cached.accessKeyId.maskSecret(4, 3)}, " +
                            "token=${cached.securityToken.maskSecret(6, 6)}, expiration=${cached.expirationEpochSecond}"
                    )
                    return@withLock cached
                }
            }
            val cacheDebugInfo = cachedCredentials
            val hasCache = cacheDebugInfo != null
            val cacheExpired = cacheDebugInfo?.let { OssCredentials.isExpiringSoon(it) } ?: true
            val cacheToken = cacheDebugInfo?.securityToken?.maskSecret(6, 6) ?: "none"
            CredentialLogger.log(
                "凭证准备刷新：forceRefresh=$forceRefresh, hasCache=$hasCache, cacheExpired=$cacheExpired, cacheToken=$cacheToken"
            )

            val credentials = credentialSource.fetchCredentials(forceRefresh)
            validateCredentials(credentials)
            cachedCredentials = credentials
            CredentialLogger.log(
                "凭证刷新成功：accessKeyId=${credentials.accessKeyId.maskSecret(4, 3)}, " +
                    "token=${credentials.securityToken.maskSecret(6, 6)}, expiration=${credentials.expirationEpochSecond}"
            )
            credentials
        }
    }

    suspend fun invalidate() {
        mutex.withLock {
            cachedCredentials = null
        }
    }

    private fun validateCredentials(credentials: OssCredentials) {
        require(credentials.accessKeyId.isNotBlank()) { "accessKeyId is blank" }
        require(credentials.accessKeySecret.isNotBlank()) { "accessKeySecret is blank" }
        require(credentials.securityToken.isNotBlank()) { "securityToken is blank" }
        require(credentials.expirationEpochSecond > 0L) { "expirationEpochSecond is invalid" }
    }

    /**
     * With head 4 and tail 3, a 10-character value becomes its first 4 characters, '***', its last
     * 3 and '(len=10)'; a value no longer than head plus tail shows only its first and last
     * character.
     */
    private fun String.maskSecret(visibleHead: Int, visibleTail: Int): String {
        if (isBlank()) return "empty"
        if (length <= visibleHead + visibleTail) {
            return "${first()}***${last()}"
        }
        val head = take(visibleHead)
        val tail = takeLast(visibleTail)
        return "$head***$tail(len=$length)"
    }
}
