/*
 * Collects upload settings: storage endpoint, public and private buckets, object-key prefix, CDN
 * host, parallelism, part size, credential expiry margin, timeouts and retry limits. Only the two
 * bucket names have no default and must be given.
 */
package com.hk.valdetor

data class ImageUploadConfig(
    val endpoint: String = "https://oss-accelerate.aliyuncs.com",
    /**
     * 公共空间 bucket
     */
    val publicBucket: String,
    val privateBucket: String,
    /**
     * objectKey 公共路径前缀
     */
    val objectKeyPrefix: String = "release/image",
    /**
     * CDN 域名前缀
     */
    val cdnHost: String = "https://image-cdn.example/",
    val defaultParallelism: Int = 3,
    /**
     * 默认 512KB 分片
     */
    val defaultPartSizeBytes: Long = 524288L,
    /**
     * 凭证提前失效窗口
     */
    val credentialExpirySafetyWindowSeconds: Long = 60L,
    val connectionTimeoutMs: Int = 15000,
    val socketTimeoutMs: Int = 15000,
    val maxConcurrentRequest: Int = 5,
    val maxErrorRetry: Int = 3,
)
