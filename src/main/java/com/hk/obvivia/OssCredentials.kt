/*
 * Holds temporary credentials with an epoch-second expiry and tells whether they expire within the
 * next 60 seconds.
 */
package com.hk.obvivia

/**
 * 类型化的临时凭证数据模型。
 */
data class OssCredentials(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expirationEpochSecond: Long,
) {
    companion object {
        /**
         * 判断凭证是否 60 秒内过期。
         */
        fun isExpiringSoon(credentials: OssCredentials): Boolean {
            val now = System.currentTimeMillis() / 1000
            // Inclusive check: at now=1000 an expiry of 1060 counts as expiring soon, while 1061
            // does not.
            return credentials.expirationEpochSecond <= now + 60
        }
    }
}
