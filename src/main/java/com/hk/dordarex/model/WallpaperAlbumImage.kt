package com.hk.dordarex.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property to the parcel. isSubscribe and isCollected are
 * mutable but still part of equals and hashCode, so changing them changes a stored hash key.
 */
@Parcelize
data class WallpaperAlbumImage(
    val imageId: Int,                // 大图ID
    val imageUrl: String,            // 大图链接
    val smallUrl: String,            // 预览图链接
    val startTime: Long,             // 开始时间
    val endTime: Long,               // 结束时间
    val height: Int,                 // 图片高度
    val width: Int,                  // 图片宽度
    val isLive: Boolean,             // 是否为动态图片
    val videoInfo: VideoInfo?,       // 视频信息
    val md5: String?,                // md5
    val fileSize: Long?,             // 文件大小
    var isSubscribe: Boolean,        // 是否已订阅
    var isCollected: Boolean,        // 是否已收藏图片
    val canSubscribe: Boolean,       // 是否可订阅
    val albumType: Int,              // 专辑类型
    val blurUrl: String,             // 模糊图链接
    val description: String,         // 图片描述
    val uniqueId: String,            // 大图唯一 ID
    val variants: List<WallpaperImageVariant>, // 变体图列表
    val source: String,              // 图片来源
    val albumId: Int,                // 专辑ID
) : Parcelable
