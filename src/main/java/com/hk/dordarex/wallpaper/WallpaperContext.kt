package com.hk.dordarex.wallpaper

import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 壁纸启动链调用上下文
 */
data class WallpaperContext(
    val activity: AppCompatActivity,
    val images: MutableList<WallpaperAlbumImage>,
    /**
     * 当前壁纸预览的专辑ID。如果预览默认专辑，此处为0
     */
    var albumId: Int = 0,
    var albumType: Int = 0,
    /**
     * 当前设置为壁纸的预览缩略图
     */
    var previewPath: String = "",
    val scene: WallpaperApplyScene
) {
    // 状态通道
    val events = MutableSharedFlow<WallpaperLaunchStage>(replay = 1, extraBufferCapacity = 8)

    /**
     * 可读事件流
     */
    val eventFlow = events.asSharedFlow()
}
