/*
 * Holds one shared DownloadUtils instance.
 */
package com.hk.zendezo

/**
 * 下载工具类单例 holder
 */
object DownloadUtilsHolder {
    /**
     * The instance is created on first access, and the default synchronized lazy gives concurrent
     * first readers the same instance.
     */
    val instance: DownloadUtils by lazy { DownloadUtils() }
}
