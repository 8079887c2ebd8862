/*
 * UI model for a creator's detail screen that holds profile fields plus album and wallpaper lists.
 * The two derived flags let the screen hide any section whose list is empty.
 */
package com.hk.dordarex.model

import app.wallpaper.album.WallpaperAlbumDetails
import androidx.annotation.Keep
import com.hk.dordarex.base.AlbumType

/**
 * 创作者详情 UI 模型。
 */
@Keep
data class CreatorDetailInfo(
    val creatorId: Int,
    val name: String,
    val avatarUrl: String,
    val description: String,
    val albumType: AlbumType,
    // 创作者的专辑列表
    val albums: List<WallpaperAlbumDetails>,
    // 创作者的壁纸列表
    val wallpapers: List<WallpaperAlbumImage>,
) {
    val hasAlbumSection: Boolean get() = albums.isNotEmpty()
    val hasWallpaperGrid: Boolean get() = wallpapers.isNotEmpty()
}
