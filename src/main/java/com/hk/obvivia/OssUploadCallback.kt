package com.hk.obvivia

/**
 * 单次上传回调配置。
 */
data class OssUploadCallback(
    val callbackUrl: String? = null,
    val callbackBody: String? = null,
    val callbackBodyType: String? = null,
    val callbackHost: String? = null,
)
