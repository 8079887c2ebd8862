package com.hk.zendezo

/**
 * 下载任务信息
 */
data class DownloadInfo(
    val url: String? = null,
    val destFilePath: String? = null,
    val md5: String? = null
)
