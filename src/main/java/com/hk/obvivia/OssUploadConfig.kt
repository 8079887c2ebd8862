package com.hk.obvivia

/**
 * OSS 全局配置。
 *
 * @param publicBucket 公共 OSS bucket
 * @param privateBucket 私有 OSS bucket
 */
data class OssUploadConfig(
    val endpoint: String = "https://oss-accelerate.aliyuncs.com",
    val publicBucket: String,
    val privateBucket: String,
    val connectionTimeoutMs: Int = 15000,
    val socketTimeoutMs: Int = 15000,
    val maxConcurrentRequest: Int = 5,
    val maxErrorRetry: Int = 3,
    val credentialExpirySafetyWindowSeconds: Long = 60,
    val defaultPartSizeBytes: Long = 512L * 1024, // 512 KB 默认分片大小
) {
}
