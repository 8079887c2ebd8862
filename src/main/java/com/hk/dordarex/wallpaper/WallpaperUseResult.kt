/*
 * Holds whether a wallpaper use succeeded, with an optional error code and message.
 */
package com.hk.dordarex.wallpaper

/**
 * 壁纸使用结果
 */
data class WallpaperUseResult(
    val isSuccess: Boolean,
    val errorCode: Int?,
    val errorMessage: String?
) {
    companion object
}
