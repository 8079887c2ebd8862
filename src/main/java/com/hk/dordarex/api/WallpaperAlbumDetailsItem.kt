package com.hk.dordarex.api

/**
 * Every field is nullable, so callers must handle any value being absent. Only the three offline
 * fields default to null, so they can be omitted when constructing this; every other argument must
 * be passed explicitly.
 */
data class WallpaperAlbumDetailsItem(
    val albumId: Int?,  // 专辑ID
    val albumName: String?,  // 专辑名称
    val albumUrl: String?,  // 专辑列表页封面地址
    val albumVideoUrl: String?,  // 专辑列表页封面视频地址
    val description: String?,  // 专辑描述
    val label: String?,  // 标签
    val subscribeStatus: Int?,  // 专辑订阅状态
    val subscribeCount: Int?,  // 专辑订阅计数
    val score: String?,  // 专辑评分
    val evaluationTotal: Int?,  // 专辑评分总人数
    val createUserId: Int?,  // 创建者id
    val createUserName: String?,  // 创建者名称
    val createUserUrl: String?,  // 创建者头像地址
    val albumImages: List<WallpaperAlbumImageResp>?,  // 专辑内图片列表
    val publicityImages: List<WallpaperAlbumImageResp>?,  // 专辑指定屏保图片列表
    val covers: List<WallpaperAlbumImageResp>?,  // 专辑指定封面图片列表
    val comments: List<WallpaperAlbumCommentResp>?,  // 评论列表
    val albumType: Int?,  // 专辑类型
    val imageTotal: Int?,  // 专辑图片总数
    val pageType: String?,//页面类型
    val homepage: String?,//主页
    // 下线专辑相关字段
    val offlineStatus: Int? = null,  // 下线状态
    val regressValue: Long? = null,  // 倒计时时间戳
    val offlineTips: String? = null  // 下线提示语
)
